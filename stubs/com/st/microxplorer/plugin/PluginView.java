/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.plugin;

import com.lowagie.text.Document;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.image.RenderedImage;
import java.io.PrintWriter;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public abstract class PluginView {
	protected IPluginMainPanel parentPanel;
	private boolean pluginError;

	public abstract Component getUI();
	public abstract void addToRibbonBar(IPluginRibbonBar ribbon);
	public abstract void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,
			String newConfigurationButtonLbl);
	public abstract String getPathName();
	public abstract String getViewName();
	public abstract boolean isVisible();
	public abstract void addToToolBar(IPluginToolBar toolBar);
	public abstract void addToMenuBar(IPluginMenuBar menu);
	public abstract void addToOutputTab(JTabbedPane outputTab);
	public abstract String getName();
	public abstract void resize();
	public abstract RenderedImage getOverviewImage(JPanel panel, Dimension dim);
	public abstract boolean generateTextReport(PrintWriter out);
	public abstract int generatePdfReport(Document document, int chapterNb);
	public abstract HashMap<String, HashMap<String, String>> generateCode(String strPathFile, IProgressBarMonitor monitor);
	public abstract void skipToError(String error);
	public abstract Object getSpecificTask(int iTypeTask, Object clParamTask);
	public abstract void activatePlugin();
	public abstract void deactivatePlugin();

	/** hook: the host calls it after a project was loaded */
	public void loadConfig(String path) {
	}

	/** hook: the host calls it before the project is written */
	public void saveConfig(String path) {
	}

	/** hook: the host calls it before generateCode */
	public void setSpecificCodeInputs() {
	}

	public boolean isPluginError() {
		return pluginError;
	}

	public void setPluginError(boolean pluginError) {
		this.pluginError = pluginError;
		PluginManage.refreshMainFrame();
	}
}
