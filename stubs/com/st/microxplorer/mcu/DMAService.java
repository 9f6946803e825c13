/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

public class DMAService extends IP {
	public DMAService(String instanceName) {
		super(instanceName);
	}

	@Override
	public boolean isDMA() {
		return true;
	}

	@Override
	String getKind() {
		return "DMA";
	}
}
