/*
 * Shows a numeric polynomial value as the sum of its set bit powers and turns edited text back
 * into the number, keeping the last good value when the text does not parse.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Editor of a polynomial: shows a number as Xa+Xb+... (its set bits) and reads it back
 *
 */
public class PolynomialEditor extends StringPropertyEditor {
	private Object lastGoodValue;

	@Override
	public void setValue(Object value) {
		lastGoodValue = value;
		try {
			long polynomial = Long.parseLong(String.valueOf(value).trim());
			List<String> powers = new ArrayList<>();
			// Bits are walked from 63 down, so 7 is shown as "X2+X1+X0", and a negative number
			// includes X63.
			for (int power = 63; power >= 0; power--)
				if ((polynomial >> power & 1) == 1)
					powers.add("X" + power);
			super.setValue(String.join("+", powers));
		} catch (NumberFormatException ex) {
			super.setValue(value);
		}
	}

	@Override
	public Object getValue() {
		long polynomial = 0;
		try {
			for (String term : ((String) super.getValue()).split("\\+"))
				polynomial |= 1L << Integer.parseInt(term.trim().replaceFirst("^[xX]", ""));
			lastGoodValue = String.valueOf(polynomial);
		} catch (NumberFormatException ex) {
			// the last good value stays
		}
		return lastGoodValue;
	}
}
