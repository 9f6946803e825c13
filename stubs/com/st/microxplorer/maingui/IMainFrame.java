/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.maingui;

import javax.swing.JFrame;

public interface IMainFrame {
	JFrame getRootFrame();
}
