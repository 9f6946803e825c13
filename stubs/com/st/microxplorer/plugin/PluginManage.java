/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.plugin;

import com.st.microxplorer.maingui.MainFrame;
import com.st.microxplorer.maingui.MicroXplorer;

public class PluginManage {
	/** registers the view in the running main window */
	public static void addDebugPluginView(PluginView view) {
		MainFrame frame = (MainFrame) MicroXplorer.getIMainFrame();
		MainFrame.onEventThread(() -> {
			view.parentPanel = frame;
			view.getUI();
			view.addToToolBar(frame);
			view.activatePlugin();
			frame.setPluginView(view);
		});
	}

	static void refreshMainFrame() {
		MainFrame frame = (MainFrame) MicroXplorer.getIMainFrame();
		if (frame != null)
			frame.refresh();
	}
}
