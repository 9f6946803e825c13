/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.maingui;

import java.io.File;

import org.apache.log4j.Logger;

public class MicroXplorer {
	static final Logger log = Logger.getLogger(MicroXplorer.class.getName());
	private static MainFrame mainFrame;

	/** builds the main window on the event thread, loads the project file args[0] when given */
	public static void main(String[] args) {
		MainFrame.onEventThread(() -> {
			mainFrame = new MainFrame();
			mainFrame.getRootFrame().setVisible(true);
		});
		if (args != null && args.length > 0)
			mainFrame.openProject(args[0]);
	}

	public static String getApplicationInstallationPath() {
		String path = System.getProperty("microxplorer.installpath", System.getProperty("user.dir"));
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	public static IMainFrame getIMainFrame() {
		return mainFrame;
	}
}
