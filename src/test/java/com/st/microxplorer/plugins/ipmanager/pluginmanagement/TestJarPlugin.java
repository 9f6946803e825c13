/*
 * A minimal IPUIPlugin that tests pack into a jar or register for debug: it matches USART1, names
 * its panel after the IP it serves, and records a code-input request in a static flag.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.lowagie.text.Chapter;

import javax.swing.JPanel;

/** a plug-in as a jar holds one: it serves USART1 */
public class TestJarPlugin extends IPUIPlugin {
	/**
	 * Static, so a test can read it whatever instance the loader created; tests reset it before
	 * checking.
	 */
	public static boolean specificCodeInputsSet;

	public TestJarPlugin() {
		setIpMatch("USART1");
	}

	@Override
	public JPanel getPanel() {
		JPanel panel = new JPanel();
		panel.setName("TestJarPlugin " + name);
		return panel;
	}

	@Override
	public void getReport(Chapter chapter) {
	}

	@Override
	public void setSpecificCodeInputs() {
		specificCodeInputsSet = true;
	}
}
