package com.st.microxplorer.plugins.ipmanager.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * 
 * The category filters of the view by category, the statuses of the IPs and the errors list
 *
 */
public class PredefinedViews extends JPanel {
	static final Logger log = Logger.getLogger(PredefinedViews.class.getName());
	private static final long serialVersionUID = 1L;
	private static final String ListFiltersCategoryStatusCte = "IPManager.ListFiltersCategoryStatus";
	private final Mcu mcu;
	private final BlockDiagram diagram;
	/**
	 * IP name to its status: a message, empty for none
	 */
	private final Map<String, String> btnsStatus = new HashMap<>();
	private final TreeMap<String, Boolean> categoryStatus = new TreeMap<>();
	private final TreeMap<String, Boolean> initCategoryStatus = new TreeMap<>();
	private ArrayList<Filter> listSavedFilters = new ArrayList<>();
	private final JPanel filtersPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JPanel categoriesPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	private final JComboBox<String> savedFiltersCombo = new JComboBox<>();
	private final JList<String> errorsList = new JList<>();
	private boolean errorReported = false;

	public PredefinedViews(Mcu mcu, BlockDiagram diagram) {
		super(new BorderLayout());
		this.mcu = mcu;
		this.diagram = diagram;
		JButton saveFilterButton = new JButton("Save filter");
		saveFilterButton.addActionListener(e -> {
			String name = JOptionPane.showInputDialog(this, "Filter name:", "Save filter", JOptionPane.QUESTION_MESSAGE);
			if (name != null && !name.trim().isEmpty()) {
				listSavedFilters.add(new Filter(name.trim(), categoryStatus));
				setListSavedFiltersInIoc(listSavedFilters);
			}
		});
		savedFiltersCombo.addActionListener(e -> {
			if (savedFiltersCombo.getSelectedIndex() > 0)
				loadFilter((String) savedFiltersCombo.getSelectedItem());
		});
		filtersPanel.add(categoriesPanel);
		filtersPanel.add(saveFilterButton);
		filtersPanel.add(new JLabel("Saved filters:"));
		filtersPanel.add(savedFiltersCombo);
		add(filtersPanel, BorderLayout.NORTH);
		add(errorsList, BorderLayout.CENTER);
		setListSavedFiltersInIoc(listSavedFilters);
	}

	void showFilters(boolean visible) {
		filtersPanel.setVisible(visible);
	}

	String getStatus(String ipName) {
		return btnsStatus.getOrDefault(ipName, "");
	}

	boolean isCategoryShown(String category) {
		return categoryStatus.getOrDefault(category, true);
	}

	/**
	 * rebuilds the blocks, reads the category states of the project and checks the used IPs again (while the
	 * control flag is set, the statuses kept for the other IPs are dropped first)
	 */
	public void updateAllDiagram() {
		if (BlockDiagram.isControlRefParamUpdate())
			btnsStatus.clear();
		categoryStatus.clear();
		for (String state : MxSystem.getMxSystem().getProperty(ListFiltersCategoryStatusCte, "").split(";")) {
			int separator = state.lastIndexOf('=');
			if (separator > 0)
				categoryStatus.put(state.substring(0, separator), Boolean.valueOf(state.substring(separator + 1)));
		}
		for (IP ip : mcu.getListOfIP()) {
			if (ip.isUsed()) {
				categoryStatus.putIfAbsent(String.valueOf(ip.getCategory()), true);
				btnsStatus.put(ip.getInstanceName(), checkIp(ip));
			}
		}
		updateCategoryBoxes();
		refresh();
	}

	/**
	 * checks and redraws one IP
	 */
	public void updateDiagram(String ipName) {
		IP ip = mcu.getIP(ipName);
		if (ip != null)
			btnsStatus.put(ipName, checkIp(ip));
		refresh();
	}

	/**
	 * @param map IP name to its status message, empty for none
	 */
	public void updateBtnsStatus(Map<String, String> map) {
		btnsStatus.putAll(map);
		refresh();
	}

	/**
	 * @return the diagnostic of the first parameter of the IP whose value is not valid, empty when all are
	 */
	private static String checkIp(IP ip) {
		for (RefParameter refParameter : ip.getRefParameters()) {
			Parameter parameter = new Parameter(refParameter);
			if (!parameter.hasValidValue()) {
				String diagnostic = parameter.getDiagnostic();
				return diagnostic == null || diagnostic.trim().isEmpty() ? parameter.getComment() + " has an invalid value" : diagnostic;
			}
		}
		return "";
	}

	/**
	 * @return the names of the used IPs whose status is a message
	 */
	public List<String> getErrorIpsList() {
		List<String> errors = new ArrayList<>();
		for (IP ip : mcu.getListOfIP())
			if (ip.isUsed() && !getStatus(ip.getInstanceName()).isEmpty())
				errors.add(ip.getInstanceName());
		return errors;
	}

	/**
	 * draws the blocks and the errors list again; fires EventGuiConfigurationError when the list turns empty or
	 * non-empty
	 */
	private void refresh() {
		List<String> errors = getErrorIpsList();
		List<String> lines = new ArrayList<>();
		for (String ipName : errors)
			lines.add(ipName + ": " + getStatus(ipName));
		errorsList.setListData(lines.toArray(new String[0]));
		diagram.drawBlocks();
		if (errorReported != !errors.isEmpty()) {
			errorReported = !errors.isEmpty();
			MxSystem.getMxSystem().firePropertyChange(
					new PropertyChangeEvent(MxSystem.getMxSystem(), "EventGuiConfigurationError", !errorReported, errorReported));
		}
	}

	public void setSpecificCodeInputsForAllPlugins() {
		for (IP ip : mcu.getListOfIP()) {
			IPUIPlugin plugin = ip.isUsed() ? diagram.getPlugin(ip.getInstanceName()) : null;
			if (plugin != null)
				plugin.setSpecificCodeInputs();
		}
	}

	/**
	 * keeps the category states, for getInitFilter
	 */
	public void saveInitListFilters() {
		initCategoryStatus.clear();
		initCategoryStatus.putAll(categoryStatus);
	}

	/**
	 * restores the category states kept by saveInitListFilters
	 */
	public void getInitFilter() {
		categoryStatus.clear();
		categoryStatus.putAll(initCategoryStatus);
	}

	/**
	 * @return true when a category is hidden
	 */
	public boolean isFilterActivated() {
		return categoryStatus.containsValue(false);
	}

	/**
	 * shows every category
	 */
	public void setNoFilterActivated() {
		categoryStatus.replaceAll((category, shown) -> true);
	}

	/**
	 * writes the category states to the project and sets the check boxes
	 */
	public void saveListFiltersCategoryStatus() {
		StringBuilder states = new StringBuilder();
		categoryStatus.forEach((category, shown) -> states.append(category).append('=').append(shown).append(';'));
		MxSystem.getMxSystem().setProperty(ListFiltersCategoryStatusCte, states.toString());
		updateCategoryBoxes();
	}

	private void updateCategoryBoxes() {
		categoriesPanel.removeAll();
		categoryStatus.forEach((category, shown) -> {
			JCheckBox box = new JCheckBox(category, shown);
			box.addActionListener(e -> {
				categoryStatus.put(category, box.isSelected());
				saveListFiltersCategoryStatus();
				diagram.drawBlocks();
			});
			categoriesPanel.add(box);
		});
		categoriesPanel.revalidate();
	}

	public ArrayList<Filter> getListSavedFilters() {
		return listSavedFilters;
	}

	/**
	 * brings back the category states of the saved filter
	 */
	public void loadFilter(String filterName) {
		for (Filter filter : listSavedFilters) {
			if (filter.getFilterName().equals(filterName)) {
				categoryStatus.putAll(filter.getCategoryStatus());
				saveListFiltersCategoryStatus();
				diagram.drawBlocks();
			}
		}
	}

	/**
	 * sets the saved filters and the list to load them from
	 */
	public void setListSavedFiltersInIoc(ArrayList<Filter> filters) {
		listSavedFilters = filters;
		savedFiltersCombo.removeAllItems();
		savedFiltersCombo.addItem("");
		for (Filter filter : filters)
			savedFiltersCombo.addItem(filter.getFilterName());
	}
}
