/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.plugin;

public interface IPluginMainPanel {
	IPluginColorsManager getColorsManager();
}
