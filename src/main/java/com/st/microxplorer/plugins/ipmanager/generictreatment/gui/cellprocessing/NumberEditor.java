/*
 * Provides a text-field editor for numeric parameters whose popup menu can rewrite the number in
 * hex or decimal and toggle a No check option. The menu actions update the menu's check states.
 * For No check, they also notify listeners registered through addPropertyChangeListener with a
 * "check" event. getValue returns the trimmed text, or the configured default when the field is
 * empty.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

import com.l2fprod.common.beans.editor.AbstractPropertyEditor;
import com.l2fprod.common.swing.LookAndFeelTweaks;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigInteger;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * 
 * Text editor of a number with a popup menu: Hexadecimal, Decimal and No check
 *
 */
public class NumberEditor extends AbstractPropertyEditor {
	static final Logger log = Logger.getLogger(NumberEditor.class.getName());
	private final JTextField textField = new JTextField();
	private final JPopupMenu popupMenu = new JPopupMenu();
	private final JCheckBoxMenuItem hexaItem = new JCheckBoxMenuItem("Hexadecimal");
	private final JCheckBoxMenuItem decimalItem = new JCheckBoxMenuItem("Decimal");
	private final JCheckBoxMenuItem checkItem = new JCheckBoxMenuItem("No check");
	/**
	 * Holds the listeners of the "check" events fired when the No check item is toggled.
	 */
	private final PropertyChangeSupport checkListeners = new PropertyChangeSupport(this);
	private boolean lastHexaState;
	private boolean lastDecimalState;
	private boolean lastNoCheckState;
	/**
	 * Starts true and is set back to true by setValue, so it reads false only between turning No
	 * check off and the next value set.
	 */
	private boolean previousCheckState = true;
	private String defaultValue;

	public NumberEditor() {
		editor = textField;
		textField.setBorder(LookAndFeelTweaks.EMPTY_BORDER);
		popupMenu.add(hexaItem);
		popupMenu.add(decimalItem);
		popupMenu.add(checkItem);
		textField.setComponentPopupMenu(popupMenu);
		hexaItem.addActionListener(e -> rewrite(16));
		decimalItem.addActionListener(e -> rewrite(10));
		checkItem.addActionListener(e -> {
			// the check state before the toggle is kept for the next commit of a value
			previousCheckState = !lastNoCheckState;
			lastNoCheckState = checkItem.getState();
			// Old and new values always differ, so every toggle fires the event; turning No check
			// on sends old false and new true.
			checkListeners.firePropertyChange("check", !lastNoCheckState, lastNoCheckState);
		});
	}

	/**
	 * rewrites the number of the field in the given base (16 or 10)
	 */
	private void rewrite(int base) {
		String text = textField.getText().trim();
		try {
			// Accepts decimal or lowercase "0x" hex: "255" rewritten in base 16 gives "0xFF", and
			// "0xff" in base 10 gives "255"; any other text, such as "0XFF" or a fraction, is left
			// as it is.
			BigInteger number = text.startsWith("0x") ? new BigInteger(text.substring(2), 16) : new BigInteger(text);
			textField.setText(base == 16 ? "0x" + number.toString(16).toUpperCase() : number.toString());
		} catch (NumberFormatException ex) {
			log.debug("Not a whole number: " + text);
		}
		// The menu states are updated even when the text could not be converted.
		setHexaState(base == 16);
		setLastHexaState(base == 16);
		setDecimalState(base == 10);
		setLastDecimalState(base == 10);
	}

	@Override
	public Object getValue() {
		String text = textField.getText().trim();
		// An empty or blank field yields the default value when one was set, and the empty string
		// otherwise.
		return text.isEmpty() && defaultValue != null ? defaultValue : text;
	}

	@Override
	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
		// Every newly set value ends the span in which isPreviousCheckState reports false.
		previousCheckState = true;
	}

	/**
	 * @param defaultValue the value that an emptied field takes
	 */
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		checkListeners.addPropertyChangeListener(propertyName, listener);
	}

	public void removeNoCheckOption() {
		// Only the menu entry is removed; the item keeps its listener and state, but the user can
		// no longer reach it.
		popupMenu.remove(checkItem);
	}

	/**
	 * @return false when the value is committed just after the No check was turned off
	 */
	public boolean isPreviousCheckState() {
		return previousCheckState;
	}

	public JCheckBoxMenuItem getHexaItem() {
		return hexaItem;
	}

	public JCheckBoxMenuItem getDecimalItem() {
		return decimalItem;
	}

	public JCheckBoxMenuItem getCheckItem() {
		return checkItem;
	}

	public void setHexaState(boolean state) {
		hexaItem.setState(state);
	}

	public void setDecimalState(boolean state) {
		decimalItem.setState(state);
	}

	public void setNoCheckState(boolean state) {
		checkItem.setState(state);
	}

	public void setLastHexaState(boolean state) {
		lastHexaState = state;
	}

	public void setLastDecimalState(boolean state) {
		lastDecimalState = state;
	}

	public void setLastNoCheckState(boolean state) {
		lastNoCheckState = state;
	}

	public boolean isLastNoCheckState() {
		return lastNoCheckState;
	}
}
