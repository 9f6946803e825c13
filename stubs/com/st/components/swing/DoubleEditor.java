/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.components.swing;

import com.l2fprod.common.beans.editor.DoublePropertyEditor;

/** double editor that also takes the number as text */
public class DoubleEditor extends DoublePropertyEditor {
	@Override
	public void setValue(Object value) {
		try {
			super.setValue(value instanceof String ? Double.valueOf((String) value) : value);
		} catch (NumberFormatException ex) {
			super.setValue(value);
		}
	}
}
