/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class IP {
	private final String instanceName;
	private String category;
	boolean used;
	private final List<RefParameter> refParameters = new ArrayList<>();

	public IP(String instanceName) {
		this.instanceName = instanceName;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isUsed() {
		return used;
	}

	public void setUsed(boolean used) {
		this.used = used;
		com.st.microxplorer.mxsystem.MxSystem.getMxMcu().fire("EventMcuChangeServiceOrMiddleware", instanceName);
	}

	public boolean isDMA() {
		return false;
	}

	public List<RefParameter> getRefParameters() {
		return refParameters;
	}

	/** the Kind of the project file */
	String getKind() {
		return "IP";
	}
}
