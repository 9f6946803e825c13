/*
 * Adapts a Parameter to a property-sheet row. The constructor copies the group, name, comment and
 * value into the DefaultProperty base and builds an HTML tooltip. getPropertyEditor picks an
 * editor from the parameter's type string and caches the numeric one in editor.
 * updateShortDescription, updatePopupMenu and updateParamValue all read and write that cached
 * editor and the parameter's check flag. Edited cell values flow back through updateParamValue,
 * which accepts, reverts or reports them. For integer, hex and decimal parameters, the editor's
 * "check" toggles are copied into the parameter and refired to every listener added through
 * addPropertyChangeListener.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.l2fprod.common.beans.editor.BooleanAsCheckBoxPropertyEditor;
import com.l2fprod.common.beans.editor.StringPropertyEditor;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.swing.renderer.BooleanCellRenderer;
import com.st.components.swing.DoubleEditor;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.ArrayEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.DecimalEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.HexaDecimalEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.IntegerEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.NumberCellRenderer;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.NumberEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.PathEditor;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing.PolynomialEditor;
import com.st.microxplorer.stobjects.STCursor;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;
import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * 
 * Provides a bridge between a Parameter and the property sheet
 *
 */
public class ParameterProperty extends DefaultProperty {
	
		static final Logger log = Logger.getLogger(ParameterProperty.class.getName());

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set from outside when another parameter's edit changed this one. It puts a '*' marker in the
	 * display name and a blue note in the tooltip, and it outranks missingDefaultValue in the
	 * marker.
	 */
	private boolean changedDueToDependency;
	private boolean changed;
	/**
	 * When true, the display name carries a '!' marker, but only while changedDueToDependency is
	 * false.
	 */
	private boolean missingDefaultValue;
	/**
	 * HTML tooltip built by updateShortDescription and returned by getShortDescription. The
	 * constructor performs the first build through setPropertyGraphicalParameters.
	 */
	private String propertyShortDescription;
	/**
	 * Regular and bold fonts for the popup menu items of the numeric editor. They are assigned
	 * only inside getPropertyEditor, so updatePopupMenu uses them after an editor has been
	 * obtained.
	 */
	private Font fontNotSelectionnedMenuItem;
	private Font fontSelectionnedMenuItem;
	/**
	 * Source of every value, bound and flag this property shows. Most accessors below simply
	 * delegate to it.
	 */
	protected Parameter correspondingParameter;
	/**
	 * Numeric editor cached for the integer, integerReadOnly, hex and decimal types. It is created
	 * on the first getPropertyEditor call and reused afterwards, and updateShortDescription,
	 * updatePopupMenu and updateParamValue all read it.
	 */
	public NumberEditor editor;
	/**
	 * Listeners of the "check" event, registered with the value listeners that AbstractProperty keeps
	 */
	protected PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	/**
	 * Width in characters of the prefix that createAnAritificialIndent puts before the parameter
	 * comment.
	 */
	private final int INDENTATION = 15;
	/*
	 * the property creation need a parameter
	 */
	public ParameterProperty(final Parameter correspondingParameterArg) {
		// Must be stored before setPropertyGraphicalParameters runs. That method reads it and, for
		// numeric types, creates the cached editor through updateShortDescription, so the
		// instanceof test below finds it already built.
		correspondingParameter = correspondingParameterArg;
		setPropertyGraphicalParameters();

		// Only number editors for these three type strings forward the no-check toggle.
		// integerReadOnly also gets a NumberEditor but no listener, and non-numeric types skip
		// this block entirely.
		if ((getPropertyEditor() instanceof NumberEditor)
				&& ((correspondingParameter.getType().equalsIgnoreCase(
						"integer"))
								|| (correspondingParameter.getType()
										.equalsIgnoreCase("hex")) || (correspondingParameter
								.getType().equalsIgnoreCase("decimal")))){
			editor = (NumberEditor) getPropertyEditor();
			PropertyChangeListener listener = new PropertyChangeListener() {
				@Override
				public void propertyChange(PropertyChangeEvent evt) {
					// The parameter counts as checked exactly when the editor's last state is not
					// no-check. The old and new strings passed on differ because
					// PropertyChangeSupport drops events whose old and new values are equal and
					// non-null.
					correspondingParameter.setHasCheck(!editor
							.isLastNoCheckState());
					listeners.firePropertyChange("check", "old value",
							"newvalue");
				}
			};

			editor.addPropertyChangeListener("check", listener);
		}
	}
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Each listener is registered twice: with the base property for value changes, and with
		// listeners for the "check" events the constructor's editor listener fires.
		super.addPropertyChangeListener(listener);
		listeners.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		// Mirrors addPropertyChangeListener so that a removed listener stops receiving both kinds
		// of event.
		super.removePropertyChangeListener(listener);
		listeners.removePropertyChangeListener(listener);
	}

	/**
	 * determine if the parameter associated to this property has a valid
	 * value
	 * 
	 * @return boolean of validity {@link Parameter#hasValidValue()}
	 */
	public boolean hasValidValue() {
		return correspondingParameter.hasValidValue();
	}

	/**
	 * @return the correspondingParameter
	 */
	public Parameter getCorrespondingParameter() {
		return correspondingParameter;
	}

	/**
	 * @param correspondingParameter
	 *            the correspondingParameter to set
	 */
	public void setCorrespondingParameter(Parameter correspondingParameter) {
		// Only swaps the reference. Category, name, value, tooltip and the cached editor stay as
		// they were built from the previous parameter.
		this.correspondingParameter = correspondingParameter;
	}


	/**
	 * @return parameter comment preceded by an artificial indent
	 */
	@Override
	public String getDisplayName() {
		// Prefixes the comment with the 15-character indent built by createAnAritificialIndent.
		// The indent carries '*' after a dependency change or '!' for a missing default; otherwise
		// it is blank.
		return createAnAritificialIndent(correspondingParameter.getComment(),
				changedDueToDependency, missingDefaultValue);
	}

	/**
	 * true if this parameter has automatically changed after an user change of
	 * value
	 * 
	 * @return the changedDueToDependency
	 */
	public boolean isChangedDueToDependency() {
		return changedDueToDependency;
	}

	/**
	 * set this parameter has changed or not due to a dependency issue
	 * 
	 * @param changedDueToDependency
	 *            the changedDueToDependency to set
	 */
	public void setChangedDueToDependency(boolean changedDueToDependency) {
		// The '*' marker shows on the next getDisplayName call, but the tooltip note appears only
		// on the next updateShortDescription.
		this.changedDueToDependency = changedDueToDependency;
	}

	/**
	 * Return the changed state of the corresponding parameter
	 * 
	 * @return {@link Parameter#isChanged()}
	 */
	public boolean isChanged() {
		// Unlike changedDueToDependency, the changed state lives in the parameter rather than in
		// this property.
		return correspondingParameter.isChanged();
	}

	/**
	 * set the changed state of the corresponding parameter
	 * 
	 * @param changed
	 *            the changed to set
	 */
	public void setChanged(boolean changed) {
		correspondingParameter.setChanged(changed);
	}

	/**
	 * determine is the current parameter has a valid default value
	 * 
	 * @return {@link #missingDefaultValue}
	 */
	public boolean isMissingDefaultValue() {
		return missingDefaultValue;
	}

	/**
	 * @param defaultValueNull
	 *            the defaultValueNull to set
	 */
	public void setMissingDefaultValueBool(boolean defaultValueNull) {
		// Affects only the '!' display-name marker; the tooltip text does not depend on it.
		this.missingDefaultValue = defaultValueNull;
	}

	/**
	 * @return the {@link #propertyShortDescription}
	 */
	public String getShortDescription() {
		// Overrides the base getter so the sheet reads the HTML built in updateShortDescription.
		return propertyShortDescription;
	}

	/**
	 * Set the {@link #propertyShortDescription}
	 * 
	 * @param shortDescription
	 *            the shortDescription to set
	 */
	public void setShortDescription(final String shortDescription) {
		// Stores only the local copy; the base class copy is set only at the end of
		// updateShortDescription, and the next rebuild overwrites this value.
		propertyShortDescription = shortDescription;
	}

	/**
	 * get the uid of the parameter related to this property
	 * 
	 * @return the unique id of the correspondingParameter
	 */
	public String getUniqueID() {
		return correspondingParameter.getUniqueId();
	}

	/**
	 * @see com.l2fprod.common.propertysheet.DefaultProperty#getValue()
	 */
	@Override
	public Object getValue() {
		return super.getValue();
	}

	/**
	 * @see com.l2fprod.common.propertysheet.DefaultProperty#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(final Object value) {
		// Shows the wait cursor on the main frame while super.setValue stores the value and
		// notifies the value listeners.
		STCursor.startWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());
		super.setValue(value);
		STCursor.stopWaitCursor(MicroXplorer.getIMainFrame().getRootFrame());
	}

	/*
	 * fill this property's object
	 */
	public void updateShortDescription() {
		// Each type branch below writes propertyShortDescription. The common trailer after the
		// branches adds the dependency note, the diagnostic and the description, then closes the
		// HTML.
		String type = correspondingParameter.getType();
		if ((type.equalsIgnoreCase("integer"))
				| (type.equalsIgnoreCase("integerReadOnly"))) {
			// Fetching the editor also creates and initialises it on first use. The popup is then
			// synced to the current value, so "0x1F" selects the hexa item and "31" the decimal
			// item.
			editor = (NumberEditor) getPropertyEditor();
			String currentValue = correspondingParameter
					.getCurrentValueString();
			updatePopupMenu(currentValue,editor);

			// Formatter passed to getValueUnit. A space replaces the locale's grouping separator,
			// so 1234567 reads as 1 234 567 under a three-digit grouping pattern.
			DecimalFormat dec = new DecimalFormat();
			DecimalFormatSymbols decFS = new DecimalFormatSymbols();
			decFS.setGroupingSeparator(' ');
			dec.setDecimalFormatSymbols(decFS);

			// The displayed value, not the stored one, decides the hex wording below. getValue
			// must already be set, which setPropertyGraphicalParameters guarantees by setting it
			// before this call.
			String displayTyp = getValue().toString();
			String min = correspondingParameter.getMinHex();
			String max = correspondingParameter.getMaxHex();

			// -1 marks a bound that is absent, so a bound that really equals -1 is read the same
			// way.
			double integerMin = -1;
			double integerMax = -1;

			// Hex bounds are parsed through BigInteger and then narrowed to long, so "0xFF" gives
			// 255. Decimal text goes through Double, and only the maximum is rounded, so "12.6"
			// becomes 13.
			if ((min != null) && (min.startsWith("0x"))) {
				min = min.substring(2);
				integerMin = new BigInteger(min, 16).longValue();
			}
			else if (min != null) {
				integerMin = Double.parseDouble(min);
			}
			if ((max != null) && (max.startsWith("0x"))) {
				max = max.substring(2);
				integerMax = new BigInteger(max, 16).longValue();
			}
			else if (max != null) {
				integerMax = Math.round(Double.valueOf(max));
			}
			
			if (editor != null) {

				// Cases are tried in priority order: no check at all, then both bounds being "="
				// expressions over unchecked parameters, then only the maximum, then only the
				// minimum, then a hex display, then a fixed value, then a range.
				if (correspondingParameter.getHasCheck() != true) {
					propertyShortDescription = "<html>Since "
							+ super.getDisplayName()
							+ " is a parameter without check, you can enter any value."
							+ "<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				} 				
				else if ((correspondingParameter.getMaxString() != null)
						&& correspondingParameter.getMaxString()
								.startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMaxString())) && (correspondingParameter
						.getMinString() != null)
						&& correspondingParameter.getMinString().startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMinString()))) {
					// Both bounds depend on unchecked parameters, so neither can be quoted and
					// only the default is given.
					propertyShortDescription = "<html> " + super.getDisplayName()
							+ " can accept any value."
							+ "<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((correspondingParameter.getMaxString() != null)
						&& correspondingParameter.getMaxString()
								.startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMaxString()))) {
					// Only the maximum is an unresolvable expression, so only the minimum is
					// quoted, followed by the default.
					propertyShortDescription = "<html>"
							+ super.getDisplayName()
							+ " must be greater than <b> "
							+ correspondingParameter.getValueUnit(dec,
									integerMin) + ".<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((correspondingParameter.getMinString() != null)
						&& correspondingParameter.getMinString().startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMinString()))) {
					// Mirror case: the minimum is unresolvable, so only the maximum is quoted.
					propertyShortDescription = "<html>"
							+ super.getDisplayName()
							+ " must be less than <b> "
							+ correspondingParameter.getValueUnit(dec,
									integerMax)
							+ ".<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((displayTyp != null) && (displayTyp.startsWith("0x"))) {
					// A hex display prints bounds with Long.toHexString, so 255 gives 0xff. Equal
					// min and max give a single required value.
					if (correspondingParameter.getMin() == correspondingParameter
							.getMax()) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName() + " must be<b> 0x"
								+ Long.toHexString((long) integerMin) + "</b>."
								+ "</html>";
					}
					else {
						// A hex range is described only when both bounds were found; otherwise
						// propertyShortDescription is left as it was.
						if ((integerMax != -1) && (integerMin != -1)) {
							propertyShortDescription = "<html>"
									+ super.getDisplayName()
									+ " must be between<b> 0x"
									+ Long.toHexString((long) integerMin)
									+ "</b> and <b>0x"
									+ Long.toHexString((long) integerMax)
									+ "</b>." + "</html>";
						}
					}
				}
				else if (correspondingParameter.getMin() == correspondingParameter
						.getMax()) {
					propertyShortDescription = "<html>"
							+ super.getDisplayName() + " must be<b> "
							+ correspondingParameter.getValueUnit(dec,
									integerMin) + "</b>." + "</html>";
				}
				else {
					// With both bounds known, a closed range is shown. When the maximum is -1, the
					// minimum is quoted as a lower bound, and that also happens when both are -1.
					// Only a missing minimum gives the upper-bound wording.
					if ((integerMax != -1) && (integerMin != -1)) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName()
								+ " must be between<b> "
								+ correspondingParameter.getValueUnit(dec,
										integerMin) + "</b> and <b>"
								+ correspondingParameter.getValueUnit(dec,
										integerMax) + "</b>." + "</html>";
					}
					else if (integerMax == -1) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName() + " must be &gt;<b> "
								+ correspondingParameter.getValueUnit(dec,
										integerMin) + "</b></b>."
								+ "</html>";
					}
					else if (integerMin == -1) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName() + " must be &lt;<b> "
								+ correspondingParameter.getValueUnit(dec,
										integerMax) + "</b></b>."
								+ "</html>";
					}
				}
			}
		}

		else if (type.equalsIgnoreCase("hex")) {

			// Unlike the integer branch, the bounds here must parse as a long when they lack the
			// 0x prefix. A missing or fractional bound is not turned into a sentinel.
			editor = (NumberEditor) getPropertyEditor();
			String currentValue = correspondingParameter
					.getCurrentValueString();
			updatePopupMenu(currentValue,editor);
			// A minimum already written in 0x form is kept as it is; any other minimum is replaced
			// by its hex form from getMinHex.
			String min = correspondingParameter.getMinString();
			if (min != null) {
				if (!min.startsWith("0x")) {
					min = correspondingParameter.getMinHex();
				}
			}
			String max = correspondingParameter.getMaxHex();
			Long integerMin;
			Long integerMax;

			if ((min != null) && (min.startsWith("0x"))) {
				min = min.substring(2);
				integerMin = new BigInteger(min, 16).longValue();
			}
			else {
				integerMin = Long.parseLong(min);
			}
			if ((max != null) && (max.startsWith("0x"))) {
				max = max.substring(2);
				integerMax = new BigInteger(max, 16).longValue();
			}
			else {
				integerMax = Long.parseLong(max);
			}

			String displayTyp = getValue().toString();
			if (editor != null) {
				if (correspondingParameter.getHasCheck() != true) {
					propertyShortDescription = "<html>Since "
							+ super.getDisplayName()
							+ " is a parameter without check, you can enter any value."
							+ "<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((correspondingParameter.getMaxString() != null)
						&& correspondingParameter.getMaxString()
								.startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMaxString())) && (correspondingParameter
						.getMinString() != null)
						&& correspondingParameter.getMinString().startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMinString()))) {
					propertyShortDescription = "<html> " + super.getDisplayName()
							+ " can accept any value."
							+ "<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((correspondingParameter.getMaxString() != null)
						&& correspondingParameter.getMaxString()
								.startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMaxString()))) {
					propertyShortDescription = "<html>"
							+ super.getDisplayName()
							+ " must be greater than <b> 0x"
							+ Long.toHexString(integerMin)
							+ ".<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((correspondingParameter.getMinString() != null)
						&& correspondingParameter.getMinString().startsWith("=")
						&& (!correspondingParameter
								.getRefParameter()
								.valueContainsOnlyCheckedParameters(
										correspondingParameter.getMinString()))) {
					propertyShortDescription = "<html>"
							+ super.getDisplayName()
							+ " must be less than <b> 0x"
							+ Long.toHexString(integerMax)
							+ ".<br>The default value is: <b>"
							+ correspondingParameter.getDefaultValue()
							+ " </b>." + "</html>";
				}
				else if ((displayTyp != null) && (displayTyp.startsWith("0x"))) {
					// Both bounds print in lowercase hex, so 4096 becomes 0x1000.
					if (correspondingParameter.getMin() == correspondingParameter
							.getMax()) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName() + " must be<b> 0x"
								+ Long.toHexString(integerMin) + "</b>."
								+ "</html>";
					}
					else {
						propertyShortDescription = "<html>"
								+ super.getDisplayName()
								+ " must be between<b> 0x"
								+ Long.toHexString(integerMin)
								+ "</b> and <b> 0x" + Long.toHexString(integerMax)
								+ "</b>." + "</html>";
					}
				}
				else {
					// Without a hex display, the parsed longs print in decimal, so a 0xFF bound
					// shows as 255.
					if (correspondingParameter.getMin() == correspondingParameter
							.getMax()) {
						propertyShortDescription = "<html>"
								+ super.getDisplayName() + " must be<b> "
								+ integerMin + "</b>." + "</html>";
					}
					else {
						propertyShortDescription = "<html>"
								+ super.getDisplayName()
								+ " must be between<b> " + integerMin
								+ "</b> and <b> " + integerMax + "</b>."
								+ "</html>";
					}
				}
			}
		}

		else if ((type.equalsIgnoreCase("double"))
				| type.equalsIgnoreCase("decimal")) {

			String fmin = "0";
			String fmax = "0";

			fmin = String.format("%,.3f%n", correspondingParameter.getMin());
			fmax = String.format("%,.3f%n", correspondingParameter.getMax());

			// Same space-grouped formatter as in the integer branch, used for getValueUnit below.
			DecimalFormat dec = new DecimalFormat();
			DecimalFormatSymbols decFS = new DecimalFormatSymbols();
			decFS.setGroupingSeparator(' ');
			dec.setDecimalFormatSymbols(decFS);
			BigDecimal number = new BigDecimal(
					(long) correspondingParameter.getMin());
			fmin = dec.format(correspondingParameter.getMin());
			number = new BigDecimal((long) correspondingParameter.getMax());
			fmax = dec.format(correspondingParameter.getMax());
			// The no-check and "=" expression cases apply only to decimal. A double parameter
			// falls straight through to the fixed-value or range wording, and its min and max are
			// quoted as numbers with no -1 sentinel.
			if (type.equalsIgnoreCase("decimal")
					&& (correspondingParameter.getHasCheck() != true)) {
				propertyShortDescription = "<html>Since "
						+ super.getDisplayName()
						+ " is a parameter without check, you can enter any value."
						+ "<br>The default value is: <b>"
						+ correspondingParameter.getDefaultValue() + " </b>."
						+ "</html>";
			}			
			else if ((type.equalsIgnoreCase("decimal"))
					&& (correspondingParameter.getMaxString() != null)
					&& correspondingParameter.getMaxString()
							.startsWith("=")
					&& (!correspondingParameter
							.getRefParameter()
							.valueContainsOnlyCheckedParameters(
									correspondingParameter.getMaxString())) && (correspondingParameter
					.getMinString() != null)
					&& correspondingParameter.getMinString().startsWith("=")
					&& (!correspondingParameter
							.getRefParameter()
							.valueContainsOnlyCheckedParameters(
									correspondingParameter.getMinString()))) {
				propertyShortDescription = "<html> " + super.getDisplayName()
						+ " can accept any value."
						+ "<br>The default value is: <b>"
						+ correspondingParameter.getDefaultValue() + " </b>."
						+ "</html>";
			}	
			else if ((type.equalsIgnoreCase("decimal"))
					&& (correspondingParameter.getMaxString() != null)
					&& correspondingParameter.getMaxString()
							.startsWith("=")
					&& (!correspondingParameter
							.getRefParameter()
							.valueContainsOnlyCheckedParameters(
									correspondingParameter.getMaxString()))) {
				propertyShortDescription = "<html>"
						+ super.getDisplayName() + " must be greater than <b> "
						+ correspondingParameter.getValueUnit(dec,correspondingParameter.getMin())
						+ ".<br>The default value is: <b>"
						+ correspondingParameter.getDefaultValue() + " </b>."
						+ "</html>";
			}			
			else if ((type.equalsIgnoreCase("decimal"))
					&& (correspondingParameter.getMinString() != null)
					&& correspondingParameter.getMinString().startsWith("=")
					&& (!correspondingParameter
							.getRefParameter()
							.valueContainsOnlyCheckedParameters(
									correspondingParameter.getMinString()))) {
				propertyShortDescription = "<html>"
						+ super.getDisplayName() + " must be less than <b> "
						+ correspondingParameter.getValueUnit(dec,correspondingParameter.getMax())
						+ ".<br>The default value is: <b>"
						+ correspondingParameter.getDefaultValue() + " </b>."
						+ "</html>";
			}
			else if (correspondingParameter.getMin() == correspondingParameter
					.getMax()) {
				propertyShortDescription = "<html>"
						+ super.getDisplayName() + " must be <b> "
						+ correspondingParameter.getValueUnit(dec,correspondingParameter.getMin()) + "</b>." + "</html>";
			}
			else {
				propertyShortDescription = "<html>"
						+ super.getDisplayName()
						+ " must be between<b> "
						+ correspondingParameter.getValueUnit(dec,
								correspondingParameter.getMin()) + "</b> and <b>"
						+ correspondingParameter.getValueUnit(dec,
								correspondingParameter.getMax()) + "</b>."
														+ "</html>";
			}
		}
		else if (type.equalsIgnoreCase("polynomial")) {
			// The maximum is truncated to an int, so 32.0 prints as 32.
			propertyShortDescription = "<html>"
					+ super.getDisplayName()
					+ " should respect this format : Xa+Xb+...+Xc"
					+ ".<br>where a,b,c are the powers of the polynomial and should be less than "
					+ (int) correspondingParameter.getMax() + ".</html>";
		}
		else if (type.equalsIgnoreCase("polynomialOdd")) {
			// Same power limit as polynomial, plus the rule that X0 must be present.
			propertyShortDescription = "<html>"
					+ super.getDisplayName()
					+ " should respect this format : Xa+Xb+...+Xc+X0.<br>"
					+ "where a,b,c are the powers of the polynomial : <br>"
					+ "- a,b,c must be less than "
					+ (int) correspondingParameter.getMax()
					+ ".<br>- The polynomial must contain X0.<br><br>"
					+ "No need to indicate the highest polynomial degree as it is deduced from the CRC Length.</html>";

		}

		else if ((type.equalsIgnoreCase("path"))
				| (type.equalsIgnoreCase("file"))
				| (type.equalsIgnoreCase("exefile"))) {
			// Opens the HTML so the trailer can append the diagnostic and description and then
			// close it.
			propertyShortDescription = "<html>" + super.getDisplayName();
		}
		else {
			// Other types get the plain comment with no opening tag, yet the trailer still appends
			// HTML fragments and a closing tag.
			propertyShortDescription = super.getDisplayName();
		}
		/*
		 * if we changed the parameter comment we want to know if it was due to
		 * us or because of a dependency issue
		 */
		if (changedDueToDependency) {
			// The closing tag is removed so the note lands inside the same HTML body; the tag is
			// put back right after.
			if (propertyShortDescription.endsWith("</html>")) {
				propertyShortDescription = propertyShortDescription
						.substring(
								0,
								(propertyShortDescription.length() - "</html>"
										.length()));
			}
			propertyShortDescription += "<br><font color=\"blue\"><b>*</b> This parameter<b> has automatically changed</b> after your last modification.</font><br>";
			/*
			 * On every update close the HTML to get rid of potential another
			 * opening tag.
			 */
			propertyShortDescription += "</html>";
		}
		/*
		 * On every update close the HTML to get rid of potential opening tag,
		 * in order to append a diagnostic for instance.
		 */
		if ((propertyShortDescription != null)
				&& (propertyShortDescription.endsWith("</html>"))) {
			// Stripped again whether or not a dependency note was added. This lets the diagnostic
			// and description be appended before the single closing tag written at the end.
			propertyShortDescription = propertyShortDescription.substring(0,
					(propertyShortDescription.length() - "</html>".length()));
		}
		/*
		 * Append the diagnostic of every parameter to the short_description
		 */
		if ((correspondingParameter.getDiagnostic() != null)
				&& (!correspondingParameter.getDiagnostic().trim().isEmpty())) {

			// Blank or whitespace-only diagnostics, and likewise descriptions, are skipped.
			propertyShortDescription += "<br><b>Diagnostic:</b><br>";
			propertyShortDescription += correspondingParameter.getDiagnostic();
		}

		/*
		 * Append the description of every parameter to the short_description
		 */
		if ((correspondingParameter.getDescription() != null)
				&& (!correspondingParameter.getDescription().trim().isEmpty())) {

			propertyShortDescription += "<br><b>Parameter Description:</b><br> ";
			propertyShortDescription += correspondingParameter.getDescription();
		}

		/*
		 * Close the HTML.
		 */
		propertyShortDescription += "</html>";

		// Runs on every rebuild, so these types are locked read-only, overriding the isEditable
		// value copied at construction. Subtitle rows are forced editable instead.
		if ((type.equalsIgnoreCase("String"))
				|| (type.equalsIgnoreCase("StringHex"))
				|| (type.equalsIgnoreCase("uniqueElementList"))
				|| (type.equalsIgnoreCase("integerReadOnly"))) {
			setEditable(false);
		}
		if ((type.equalsIgnoreCase("subtitle"))) {
			setEditable(true);
		}
		// Only this call hands the text to the base class. getShortDescription, overridden above,
		// returns the local field.
		super.setShortDescription(propertyShortDescription);
	}

	/**
	 * returns the property Editor taking into account the properties Type(Cell
	 * editable or not, check box, etc)
	 * 
	 * @return PropertyEditor {@link PropertyEditor}: the editor of this cell
	 */
	public PropertyEditor getPropertyEditor() {
		// List and uniqueElementList use the combo branch at the end. Every other type is matched
		// here, and unknown types fall back to a string editor.
		String type = correspondingParameter.getType();
		if (!correspondingParameter.getType().equalsIgnoreCase("list")
				&& !correspondingParameter.getType().equalsIgnoreCase(
						"uniqueElementList")) {

			if (correspondingParameter.getType().equalsIgnoreCase(
					"boolean")) {
				// A fresh checkbox editor is built on each call. Its value comes from the current
				// value when valid and from the default otherwise, and any exception leaves it
				// unchecked.
				BooleanAsCheckBoxPropertyEditor booleanAsCheckBoxPropertyEditor = new BooleanAsCheckBoxPropertyEditor();
				try {
					if (correspondingParameter.hasValidValue()) {
						booleanAsCheckBoxPropertyEditor
								.setValue(Boolean
										.valueOf(correspondingParameter
												.getCurrentValueString()));
					} else {
						booleanAsCheckBoxPropertyEditor
								.setValue(Boolean
										.valueOf(correspondingParameter
												.getDefaultValue()));
					}
				} catch (Exception e) {
					booleanAsCheckBoxPropertyEditor.setValue(false);
				}

				return (booleanAsCheckBoxPropertyEditor);
			} 
			else if (correspondingParameter.getType().equalsIgnoreCase(
					"array")) {

				// Each call builds a new array editor from the parameter's size, element type,
				// separator, base and comment.
				return (new ArrayEditor(
						correspondingParameter.getArraySize(),
						correspondingParameter.getArrayTypeElement(),
						correspondingParameter.getSeparator(),
						correspondingParameter.getBase(),
						correspondingParameter.getComment()));
			} 
			else if (correspondingParameter.getType().equalsIgnoreCase(
					"double")) {
				// Values that do not parse as a double leave the editor empty instead of
				// propagating the exception.
				DoubleEditor doubleEditor = new DoubleEditor();
				try {
					if (correspondingParameter.hasValidValue()) {
						doubleEditor.setValue((Double
								.valueOf(correspondingParameter
										.getCurrentValueComment())));
					} else {
						doubleEditor.setValue((Double
								.valueOf(correspondingParameter
										.getDefaultValue())));
					}
				} catch (Exception e) {
					doubleEditor.setValue("");
				}
				return (doubleEditor);
			} else if ((correspondingParameter.getType()
					.equalsIgnoreCase("integer"))
					|| correspondingParameter.getType().equalsIgnoreCase(
							"integerReadOnly")) {
				// The first call creates and fully initialises the shared editor. Later calls only
				// refresh the default, fonts, popup state and value.
				if (editor == null) {
					editor = new IntegerEditor();
					// The no-check menu choice is offered only when the parameter allows it.
					if (!correspondingParameter.isNoCheckOpt()) {
						editor.removeNoCheckOption();
					}
					editor.setDefaultValue(correspondingParameter
							.getDefaultValue());
					String currentValue = correspondingParameter
							.getCurrentValueString();
					// Fonts must be set before updatePopupMenu, which applies them to the hexa,
					// decimal and no-check menu items.
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					updatePopupMenu(currentValue,editor);
					{
						if ((currentValue != null) && (!currentValue.isEmpty())) {
							
							// With no-check selected, the trimmed comment is shown and the
							// parameter is marked unchecked. In decimal mode, an exception empties
							// the field. In hexa mode, the comment is shown untrimmed.
							if (editor.getCheckItem().getState()) {
								editor.setValue(correspondingParameter
										.getCurrentValueComment().trim());
								correspondingParameter.setHasCheck(false);
							} 
							else if (editor.getDecimalItem().getState()) {
								try {
									if (correspondingParameter.hasValidValue()) {
										editor.setValue((correspondingParameter
												.getCurrentValueComment().trim()));
									} else {
										editor.setValue(correspondingParameter
												.getDefaultValue().trim());
									}
								} catch (Exception e) {
									editor.setValue("");
								}
							} else {
								editor.setValue(correspondingParameter
										.getCurrentValueComment());
							}
						}
						else {
							// An empty or null current value gives an empty field and turns
							// checking back on.
							editor.setValue("");
							correspondingParameter.setHasCheck(true);
						}

					}
					return (editor);
				}
				else {
					editor.setDefaultValue(correspondingParameter
				.getDefaultValue());
					String currentValue = correspondingParameter
					.getCurrentValueString();
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					updatePopupMenu(currentValue,editor);
					// Later calls resync the shared editor with the trimmed current value string,
					// which therefore has to be non-null here.
					editor.setValue(currentValue.trim());
					return editor;
				}
			} else if (correspondingParameter.getType().equalsIgnoreCase(
					"hex")) {

				// Same first-call setup as the integer editor, but with no no-check branch. The
				// value comes from the comment in hexa mode, or from the comment or default in
				// decimal mode.
				if (editor == null) {
					editor = new HexaDecimalEditor();
					if (!correspondingParameter.isNoCheckOpt()) {
						editor.removeNoCheckOption();
					}
					editor.setDefaultValue(correspondingParameter
							.getDefaultValue());
					String currentValue = correspondingParameter
							.getCurrentValueString();
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					updatePopupMenu(currentValue,editor);
					
					if ((currentValue != null) && (!currentValue.isEmpty())) {

						if (editor.getDecimalItem().getState()) {

							try {
								if (correspondingParameter.hasValidValue()) {
									editor.setValue(correspondingParameter
											.getCurrentValueComment());
								} else {
									editor.setValue(correspondingParameter
											.getDefaultValue());
								}
							} catch (Exception e) {

								editor.setValue("");
							}
						}
						else {
							editor.setValue(correspondingParameter
									.getCurrentValueComment());
						}
					}
					else {
						editor.setValue("");
					}
					return (editor);
				}
				else {
					// Later calls refresh only the default and the fonts; the value the editor
					// holds is left unchanged.
					editor.setDefaultValue(correspondingParameter
							.getDefaultValue());
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					return editor;
				}
			}
			else if (
		correspondingParameter.getType().equalsIgnoreCase("polynomial") 
					| correspondingParameter.getType().equalsIgnoreCase(
							"polynomialOdd")){
				// A new polynomial editor is built on each call. The stored value is parsed as a
				// long, and anything that does not parse leaves the editor empty.
				PolynomialEditor polynomialPropertyEditor = new PolynomialEditor();
				String currentValue = correspondingParameter
						.getCurrentValueString();				
				if ((currentValue != null) && (!currentValue.isEmpty())) {
					
					try {
						if (correspondingParameter.hasValidValue()) {
							polynomialPropertyEditor.setValue(new Long(
									Long.parseLong(correspondingParameter
											.getCurrentValueComment())));
						} else {
							polynomialPropertyEditor.setValue(new Long(
									Long.parseLong(correspondingParameter
											.getDefaultValue())));
						}
					} catch (Exception e) {
						polynomialPropertyEditor.setValue("");
					}
				} else {
					polynomialPropertyEditor.setValue("");
				}
				return polynomialPropertyEditor;
			} 
			else if (correspondingParameter.getType().equalsIgnoreCase(
					"decimal")) {				
				if (editor == null) {
					editor = new DecimalEditor();
					if (!correspondingParameter.isNoCheckOpt()) {
						editor.removeNoCheckOption();
					}
					editor.setDefaultValue(correspondingParameter
							.getDefaultValue());
					String currentValue = correspondingParameter
							.getCurrentValueString();
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					updatePopupMenu(currentValue,editor);
					
					if ((currentValue != null) && (!currentValue.isEmpty())) {

						// Decimal mode parses the value as a long, so text with a fractional part
						// fails and empties the field. Any other mode shows the comment as it is.
						if (editor.getDecimalItem().getState()) {

							try {
								if (correspondingParameter.hasValidValue()) {
									editor.setValue(new Long(Long
											.parseLong(correspondingParameter
													.getCurrentValueComment())));
								} else {
									editor.setValue(new Long(Long
											.parseLong(correspondingParameter
													.getDefaultValue())));
								}
							} catch (Exception e) {
								editor.setValue("");
							}
						}
						else {
							editor.setValue((correspondingParameter
									.getCurrentValueComment()));
						}
					} 
					else {
						editor.setValue("");
					}
					return editor;
				}
				else {
					// As with hex, later calls leave the editor's value untouched.
					editor.setDefaultValue(correspondingParameter
							.getDefaultValue());
					fontSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_BOLD();
					fontNotSelectionnedMenuItem = STFonts
							.getFONT_XSMALL_REGULAR();
					return editor;
				}
			} 
			else if (correspondingParameter.getType().equalsIgnoreCase(
			"subtitle")) {
				// Subtitle rows have no editor at all.
				return null;
			} else if ((type.equalsIgnoreCase("path"))
					| (type.equalsIgnoreCase("file"))
					| (type.equalsIgnoreCase("exefile"))) {
				PathEditor pathPropertyEditor;
				// An exefile editor receives the file name of the current value as its filter, so
				// "/opt/tools/app.exe" yields "app.exe".
				if (type.equalsIgnoreCase("exefile")) {
					String pathFilter = new File(
							correspondingParameter.getCurrentValue())
							.getName();
					pathPropertyEditor = new PathEditor(type, pathFilter);
				} else {

					pathPropertyEditor = new PathEditor(type, null);
				}
				String currentValue = correspondingParameter
						.getCurrentValueString();
				if ((currentValue != null) && (!currentValue.isEmpty())) {
					

					try {
						if (correspondingParameter.hasValidValue()) {
							pathPropertyEditor
									.setValue(correspondingParameter
											.getCurrentValueComment());
						} else {
							pathPropertyEditor.setValue(correspondingParameter
									.getDefaultValue());
						}
					} catch (Exception e) {
						// The placeholder is shown when there is no current value or setting it
						// throws.
						pathPropertyEditor.setValue("Select a valid path");
					}
				}
				else {
						pathPropertyEditor.setValue("Select a valid path");
					}
				return pathPropertyEditor;
			} else {

					return (new StringPropertyEditor());

			}
		}
		/*
		 * Special case for combo list
		 */
		else {
			// Tooltips come from the possible-value comments, in the same order as the values. The
			// initial selection is the current value's comment when valid, else the default's.
			if (!correspondingParameter.getPossibleValues().isEmpty()) {
				List<String> possibleValuesList = correspondingParameter
						.getPossibleValues();
				List<String> tooltips = correspondingParameter
						.getPossibleValuesComments();
				String[] tooltipsArray = tooltips.toArray(new String[tooltips
						.size()]);
				if (correspondingParameter.hasValidValue()) {
					return new IpParametersView.ComboEditor(correspondingParameter
							.getCurrentValueComment(), tooltipsArray,
							possibleValuesList);
				} else {

					return new IpParametersView.ComboEditor(correspondingParameter
							.getDefaultValueComment(), tooltipsArray,
							possibleValuesList);
				}
			}
			/*
			 * A list without possible values falls back to a plain string
			 * editor.
			 */
			return new StringPropertyEditor();
		}
	}
	/**
	 * Updates the hexa/decimal/no check states and fonts of the editor popup
	 * menu from the check state and the current value format.
	 * 
	 * @param currentValue the current value of the parameter
	 * @param propertyEditor the editor whose popup menu is updated
	 */
	public void updatePopupMenu(String currentValue,NumberEditor propertyEditor) {
		// Exactly one of hexa, decimal and no-check is selected and shown bold, and both the
		// current and last states are set. No-check wins whenever the parameter is unchecked.
		// Otherwise a "0x" prefix, as in "0x1F", picks hexa and anything else, as in "31", picks
		// decimal, so currentValue must be non-null on that path.
		if (correspondingParameter.getHasCheck() != true) {
			propertyEditor.setHexaState(false);
			propertyEditor.setLastHexaState(false);
			propertyEditor.getHexaItem().setFont(fontNotSelectionnedMenuItem);
			propertyEditor.setDecimalState(false);
			propertyEditor.setLastDecimalState(false);
			propertyEditor.getDecimalItem().setFont(fontNotSelectionnedMenuItem);
			propertyEditor.setNoCheckState(true);
			propertyEditor.setLastNoCheckState(true);
			propertyEditor.getCheckItem().setFont(fontSelectionnedMenuItem);

		}				
		else if (currentValue.startsWith("0x")) {

			propertyEditor.setHexaState(true);
			propertyEditor.setLastHexaState(true);
			propertyEditor.getHexaItem().setFont(fontSelectionnedMenuItem);
			propertyEditor.setDecimalState(false);
			propertyEditor.setLastDecimalState(false);
			propertyEditor.getDecimalItem().setFont(fontNotSelectionnedMenuItem);
			propertyEditor.setNoCheckState(false);
			propertyEditor.setLastNoCheckState(false);
			propertyEditor.getCheckItem().setFont(fontNotSelectionnedMenuItem);

		}
		else {

			propertyEditor.setHexaState(false);
			propertyEditor.setLastHexaState(false);
			propertyEditor.getHexaItem().setFont(fontNotSelectionnedMenuItem);
			propertyEditor.setDecimalState(true);
			propertyEditor.setLastDecimalState(true);
			propertyEditor.getDecimalItem().setFont(fontSelectionnedMenuItem);
			propertyEditor.setNoCheckState(false);
			propertyEditor.setLastNoCheckState(false);
			propertyEditor.getCheckItem().setFont(fontNotSelectionnedMenuItem);
		}
	}

	/**
	 * returns the cell renderer (check box for booleans, number renderer
	 * otherwise)
	 * 
	 * @return renderer {@link TableCellRenderer}
	 */
	public TableCellRenderer getTableCellRenderer() {
		Parameter param = correspondingParameter;
		// Only the exact lowercase "boolean" gets a checkbox renderer. Every other type, numeric
		// or not, gets a NumberCellRenderer.
		if (param.getType().equals("boolean")) {
			return (new BooleanCellRenderer());
		} else if (param.getType().equalsIgnoreCase("integer")
				|| param.getType().equalsIgnoreCase("double")
				|| param.getType().equalsIgnoreCase("decimal")
				|| param.getType().equalsIgnoreCase("integerReadOnly")) {
			return (new NumberCellRenderer(param));
		} else {
			return (new NumberCellRenderer(param));
		}
	}

	/**
	 * definition of properties: categories, name, value, ...
	 */
	private void setPropertyGraphicalParameters() {
		// Category, name and display name come from the group, name and comment. The declared type
		// is Boolean.class for every parameter.
		super.setCategory(correspondingParameter.getGroup());
		super.setName(correspondingParameter.getName());
		setDisplayName(correspondingParameter.getComment());
		setType(Boolean.class);
		setEditable(correspondingParameter.isEditable());
		if (correspondingParameter.getType().equalsIgnoreCase(
				"boolean")) {
			// Booleans store a Boolean that is true only for "true" in any case. Other types store
			// the display comment, which updateParamValue later maps back to a value.
			super.setValue(new Boolean(correspondingParameter
					.getCurrentValueString()));
		} else {
			super.setValue(correspondingParameter.getCurrentValueComment());
		}
		// Must follow the value assignment, because the tooltip reads getValue().toString() and,
		// for numeric types, creates the cached editor.
		updateShortDescription();
	}
	/**
	 * Cleared while updateParamValue resets the cell after a rejected value. A re-entrant call
	 * during that reset then shows no second dialog and changes nothing.
	 */
	private boolean fireError = true;

	/**
	 * Gets the value of the cell in the table and updates the value of the
	 * parameter with its corresponding comment
	 * {@link Parameter#setCurrentValueFromitsComment(String)}
	 */
	public void updateParamValue() {
		// Read first so that every rejection path can restore it.
		String oldValue = correspondingParameter.getCurrentValueString();
		if (getValue() != null) {
			String newValue = getValue().toString();

			if (correspondingParameter.getType().equalsIgnoreCase(
					"list")) {
				// List cells hold the display comment, so the value is looked up from it.
				correspondingParameter.setCurrentValueFromitsComment(newValue);
			} 
			else if (correspondingParameter.getHasCheck() != true) {
				// Unchecked parameters accept any non-blank text. Blank input restores the old
				// value in both the parameter and the cell.
				if (newValue.trim().isEmpty()) {
					correspondingParameter.setCurrentValue(oldValue);
					setValue(oldValue);
				}
				else {
					correspondingParameter.setCurrentValue(newValue);
				}
			} 
			else {
				// Checked parameters accept only values the parameter reports as possible.
				if (correspondingParameter.isPossibleValue(newValue)) {
					correspondingParameter.setCurrentValue(newValue);
				} 
				else {
					if (fireError) {
						// The reference parameter's diagnostic, when it has one, is shown as an
						// error dialog.
						String msg = correspondingParameter.getRefParameter().getValueDiagnostic();
						if (msg != null) {
							JOptionPane.showMessageDialog(null, msg, "Error",
									JOptionPane.ERROR_MESSAGE);
						}
						// For types other than integer and hex, the parameter reverts to the old
						// value. For those two types it keeps the new value only when the editor's
						// isPreviousCheckState is false.
						if (!correspondingParameter.getType().equalsIgnoreCase(
								"integer")
								&& !correspondingParameter.getType()
										.equalsIgnoreCase("hex")
								&& !correspondingParameter.getType()
										.equalsIgnoreCase("integer")) {
							correspondingParameter.setCurrentValue(oldValue);
						}
						else {
							if (!editor.isPreviousCheckState()){
								correspondingParameter.setCurrentValue(newValue);
							}
						}
						fireError = false;
						// The cell always goes back to the old value while fireError is cleared,
						// then the flag is re-armed.
						setValue(oldValue);
						fireError = true;
					} 

				}
			}
		} else {
			// A null cell value is replaced by the parameter's current value string.
			setValue(oldValue);
		}
	}

	/**
	 * The merge of the two columns is not possible so we crate an artificial
	 * indent to put an icon
	 * 
	 * @param initialParamComment
	 * @param paramHasChanged
	 * @param missingValue
	 * @return artificial indent
	 */
	private String createAnAritificialIndent(String initialParamComment,
			boolean paramHasChanged, boolean missingValue) {
		// With INDENTATION at 15, no flags gives 15 spaces. A missing value puts "!" at index 7,
		// giving 7 spaces, "!", 7 spaces. A dependency change builds a 14-wide prefix with "*" at
		// index 6, giving 6 spaces, "*", 7 spaces, and overrides the missing marker.
		String whightSpace = " ";
		String paramComment = "";
		if (!paramHasChanged) {
			if (!missingValue) {
				for (int i = 0; i < INDENTATION; i++) {
					paramComment += whightSpace;
				}
			}
			else {
				for (int i = 0; i < INDENTATION; i++) {
					if (i == (INDENTATION / 2)) {
						paramComment += "!";
					} else {
						paramComment += whightSpace;
					}
				}
			}
		}
		else {

			for (int i = 0; i < (INDENTATION - 1); i++) {
				if (i == (((INDENTATION - 1) / 2))) {
					paramComment += "*";
				} else {
					paramComment += whightSpace;
				}
			}
		}
		paramComment = paramComment + initialParamComment;
		return (paramComment);
	}

}
