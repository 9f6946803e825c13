/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.maingui;

import com.lowagie.text.Font;

public class ReportFormatManager {
	public static final Font chapterTitleFont = new Font(Font.HELVETICA, 16, Font.BOLD);
	public static final Font sectionTitleFont = new Font(Font.HELVETICA, 12, Font.BOLD);
	public static final Font boldTextFont = new Font(Font.HELVETICA, 10, Font.BOLD);
}
