/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

import java.util.LinkedHashMap;
import java.util.Map;

/** one parameter of an IP as the host holds it: the attributes of the project file */
public class RefParameter {
	private final IP ip;
	private final String name;
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public RefParameter(IP ip, String name) {
		this.ip = ip;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public IP getIp() {
		return ip;
	}

	public String getAttribute(String attribute) {
		return attributes.get(attribute);
	}

	public void setAttribute(String attribute, String value) {
		if (value == null)
			attributes.remove(attribute);
		else
			attributes.put(attribute, value);
		if (attribute.equals("Value") && ip instanceof NVICService)
			com.st.microxplorer.mxsystem.MxSystem.getMxMcu().fire("EventMcuChangeNVICParameter", name);
	}

	Map<String, String> getAttributes() {
		return attributes;
	}

	/** true when every parameter of the same IP that the expression names has its check on */
	public boolean valueContainsOnlyCheckedParameters(String expression) {
		for (String word : expression.split("[^A-Za-z0-9_]+"))
			for (RefParameter other : ip.getRefParameters())
				if (other.name.equals(word) && "false".equalsIgnoreCase(other.getAttribute("Check")))
					return false;
		return true;
	}

	public String getValueDiagnostic() {
		return getAttribute("Diagnostic");
	}
}
