package com.st.microxplorer.plugins.ipmanager.gui;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * A saved filter of the view by category: its name and the category states it saved
 *
 */
public class Filter implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String filterName;
	private final TreeMap<String, Boolean> categoryStatus;

	public Filter(String filterName, Map<String, Boolean> categoryStatus) {
		this.filterName = filterName;
		this.categoryStatus = new TreeMap<>(categoryStatus);
	}

	public String getFilterName() {
		return filterName;
	}

	public Map<String, Boolean> getCategoryStatus() {
		return categoryStatus;
	}
}
