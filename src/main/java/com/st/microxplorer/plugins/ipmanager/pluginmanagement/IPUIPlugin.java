package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.lowagie.text.Chapter;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * 
 * The treatment of the IPs whose names match ipMatch: a plug-in jar holds subclasses that set their own ipMatch
 *
 */
public abstract class IPUIPlugin {
	protected Mcu mcu;
	protected IP ip;
	protected String name;
	protected BlockDiagram diagram;
	protected String ipMatch;

	public void setMcu(Mcu mcu) {
		this.mcu = mcu;
	}

	public void setIP(IP ip) {
		this.ip = ip;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDiagram(BlockDiagram diagram) {
		this.diagram = diagram;
	}

	public void setIpMatch(String ipMatch) {
		this.ipMatch = ipMatch;
	}

	/**
	 * @param ipName the instance name of an IP
	 * @return true when the name matches the ipMatch regular expression
	 */
	public boolean isAvaibleFor(String ipName) {
		return ipMatch != null && ipName.matches(ipMatch);
	}

	/**
	 * @return the configuration panel of the IP
	 */
	public abstract JPanel getPanel();

	/**
	 * adds the section of the IP to the report chapter
	 */
	public abstract void getReport(Chapter chapter);

	/**
	 * @return the code inputs of the IP, null when it has none
	 */
	public HashMap<String, String> generateCode(String strPathFile, IProgressBarMonitor monitor) {
		return null;
	}

	/**
	 * hook called before the code generation
	 */
	public void setSpecificCodeInputs() {
	}
}
