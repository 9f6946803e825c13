/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.customgui;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum IconsList {
	Expand, Collapse;

	/** blank placeholder icon of the given size */
	public Icon getIcon(int size) {
		return new ImageIcon(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB));
	}
}
