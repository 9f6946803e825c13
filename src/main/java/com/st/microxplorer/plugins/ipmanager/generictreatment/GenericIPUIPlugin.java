/*
 * Serves as the fallback plug-in for IPs: it claims an IP only when no other registered plug-in
 * does, shows the generic parameter sheet for it, adds a report section under the IP's name, and
 * hands code generation a map of each parameter's name to its evaluated current value.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment;

import com.lowagie.text.Chapter;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.util.IPReport;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * 
 * Treatment of every IP that no other plug-in takes
 *
 */
public class GenericIPUIPlugin extends IPUIPlugin {

	/**
	 * @return true when no other plug-in of the list is available for the IP
	 */
	@Override
	public boolean isAvaibleFor(String ipName) {
		// Other GenericIPUIPlugin entries are skipped so the check never consults itself, and the
		// order of the registered list does not change the answer.
		for (IPUIPlugin plugin : IpPluginManagement.getListOfPluginIP()) {
			if (!(plugin instanceof GenericIPUIPlugin) && plugin.isAvaibleFor(ipName))
				return false;
		}
		return true;
	}

	@Override
	public JPanel getPanel() {
		return new IpParametersView(ip, diagram);
	}

	@Override
	public void getReport(Chapter chapter) {
		IPReport.addIPSection(name, chapter);
	}

	/**
	 * @return parameter name to current value
	 */
	@Override
	public HashMap<String, String> generateCode(String strPathFile, IProgressBarMonitor monitor) {
		HashMap<String, String> inputs = new HashMap<>();
		// Each value goes through Parameter, so an "=" expression is given as its computed number;
		// a repeated parameter name keeps the last value.
		for (RefParameter refParameter : ip.getRefParameters())
			inputs.put(refParameter.getName(), new Parameter(refParameter).getCurrentValueString());
		return inputs;
	}
}
