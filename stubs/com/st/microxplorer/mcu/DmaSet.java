/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

import java.util.List;

public class DmaSet {
	private final List<DMAService> dmaServiceList;

	DmaSet(List<DMAService> dmaServiceList) {
		this.dmaServiceList = dmaServiceList;
	}

	public List<DMAService> getDMAServiceList() {
		return dmaServiceList;
	}
}
