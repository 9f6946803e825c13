/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.customgui;

import java.awt.Font;

public class STFonts {
	public static Font getFONT_XSMALL_BOLD() {
		return new Font(Font.SANS_SERIF, Font.BOLD, 10);
	}

	public static Font getFONT_XSMALL_REGULAR() {
		return new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	}
}
