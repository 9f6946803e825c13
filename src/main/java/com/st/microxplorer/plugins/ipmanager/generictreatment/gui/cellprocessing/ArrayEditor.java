/*
 * Edits an array parameter as one line of text and returns only text that has exactly the expected
 * number of elements and, for integer or hex elements, whose every element parses as a whole
 * number; otherwise the last accepted value is returned.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

import com.l2fprod.common.beans.editor.StringPropertyEditor;

import java.math.BigInteger;
import java.util.regex.Pattern;

import javax.swing.JComponent;

/**
 * 
 * Text editor of an array: size elements separated by separator, a malformed text keeps the last good value
 *
 */
public class ArrayEditor extends StringPropertyEditor {
	private final int size;
	private final String elementType;
	private final String separator;
	private final int radix;
	private Object lastGoodValue;

	public ArrayEditor(int size, String elementType, String separator, String base, String comment) {
		this.size = size;
		this.elementType = elementType;
		this.separator = separator;
		// Base "16" or "hex" (in any case) selects radix 16; anything else, including null, gives
		// radix 10.
		this.radix = "16".equals(base) || "hex".equalsIgnoreCase(base) ? 16 : 10;
		((JComponent) editor).setToolTipText(comment + ": " + size + " elements separated by \"" + separator + "\"");
	}

	@Override
	public Object getValue() {
		String text = (String) super.getValue();
		// Limit -1 keeps trailing empty elements, so "1,2," counts three elements, and its empty
		// last element fails to parse for integer types.
		String[] elements = text.split(Pattern.quote(separator), -1);
		try {
			for (String element : elements) {
				if ("integer".equalsIgnoreCase(elementType) || "hex".equalsIgnoreCase(elementType))
					new BigInteger(element.trim().replaceFirst("^0x", ""), radix);
			}
			if (elements.length == size)
				lastGoodValue = text;
		} catch (NumberFormatException ex) {
			// the last good value stays
		}
		return lastGoodValue;
	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		lastGoodValue = value;
	}
}
