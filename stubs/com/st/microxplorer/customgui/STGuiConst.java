/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.customgui;

public class STGuiConst {
	public static int resizeInt(double size) {
		return (int) Math.round(size);
	}
}
