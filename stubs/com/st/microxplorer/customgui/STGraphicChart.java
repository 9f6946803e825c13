/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.customgui;

import java.awt.Color;

public enum STGraphicChart {
	WhiteBG(Color.WHITE);

	private final Color color;

	STGraphicChart(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}
}
