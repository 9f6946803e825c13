/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.stobjects;

import java.awt.Component;
import java.awt.Cursor;

public class STCursor {
	public static void startWaitCursor(Component component) {
		if (component != null)
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public static void stopWaitCursor(Component component) {
		if (component != null)
			component.setCursor(Cursor.getDefaultCursor());
	}
}
