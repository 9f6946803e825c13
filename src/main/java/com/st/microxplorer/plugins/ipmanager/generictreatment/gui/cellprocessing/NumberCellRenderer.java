/*
 * Draws a parameter's cell through the default renderer, then colors the text red and sets the
 * host diagnostic as tooltip whenever the parameter's current value fails its check.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 
 * Renderer of a value: red with the diagnostic as tooltip while the value is not valid
 *
 */
public class NumberCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	private final Parameter parameter;

	public NumberCellRenderer(Parameter parameter) {
		this.parameter = parameter;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Validity comes from the parameter, not from the drawn value, so a parameter with
		// checking turned off always draws normally.
		boolean valid = parameter.hasValidValue();
		// A selected cell keeps the selection foreground set by the default renderer.
		if (!isSelected)
			setForeground(valid ? table.getForeground() : Color.RED);
		setToolTipText(valid ? null : parameter.getDiagnostic());
		return this;
	}
}
