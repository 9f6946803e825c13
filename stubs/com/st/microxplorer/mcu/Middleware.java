/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

public class Middleware extends IP {
	public Middleware(String instanceName) {
		super(instanceName);
	}

	@Override
	String getKind() {
		return "Middleware";
	}
}
