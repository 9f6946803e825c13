/*
 * Wraps a host RefParameter and derives everything the generic editor needs from its string
 * attributes: type, comment, bounds, list values and their comments, and the check and changed
 * flags, with defaults when an attribute is missing. Current values that start with "=" are
 * evaluated as arithmetic over the IP's other parameters with exp4j. isPossibleValue checks a
 * value against its type and bounds. Setters write back to the same attributes, so every Parameter
 * built on one RefParameter sees the same state.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.log4j.Logger;

/**
 * 
 * Bridge between a host RefParameter and its ParameterProperty: reads and checks the attributes of the parameter
 *
 */
public class Parameter {
	static final Logger log = Logger.getLogger(Parameter.class.getName());
	private static final Pattern HEX_NUMBER = Pattern.compile("0x([0-9a-fA-F]+)");
	private final RefParameter refParameter;

	public Parameter(RefParameter refParameter) {
		this.refParameter = refParameter;
	}

	public RefParameter getRefParameter() {
		return refParameter;
	}

	private String attribute(String name) {
		return refParameter.getAttribute(name);
	}

	public String getName() {
		return refParameter.getName();
	}

	public String getUniqueId() {
		// Qualifies the name with the IP instance, e.g. "ADC1.Mode", so that the parameters of two
		// instances stay apart.
		return refParameter.getIp().getInstanceName() + "." + getName();
	}

	public String getType() {
		String type = attribute("Type");
		return type == null ? "String" : type;
	}

	public String getComment() {
		String comment = attribute("Comment");
		return comment == null ? getName() : comment;
	}

	public String getGroup() {
		return attribute("Group");
	}

	public String getDescription() {
		return attribute("Description");
	}

	public String getDefaultValue() {
		return attribute("Default");
	}

	public String getMinString() {
		return attribute("Min");
	}

	public String getMaxString() {
		return attribute("Max");
	}

	public String getArrayTypeElement() {
		return attribute("ArrayType");
	}

	public String getBase() {
		return attribute("Base");
	}

	public String getSeparator() {
		String separator = attribute("Separator");
		return separator == null ? "," : separator;
	}

	public int getArraySize() {
		String size = attribute("ArraySize");
		return size == null ? 0 : Integer.parseInt(size.trim());
	}

	public boolean isEditable() {
		// A missing Editable attribute means editable; only "false", in any case, turns editing
		// off.
		return !"false".equalsIgnoreCase(attribute("Editable"));
	}

	public boolean isNoCheckOpt() {
		return "true".equalsIgnoreCase(attribute("NoCheckOpt"));
	}

	public boolean getHasCheck() {
		// Checking is on unless Check is "false"; a missing attribute counts as on.
		return !"false".equalsIgnoreCase(attribute("Check"));
	}

	public void setHasCheck(boolean hasCheck) {
		refParameter.setAttribute("Check", String.valueOf(hasCheck));
	}

	public boolean isChanged() {
		return "true".equalsIgnoreCase(attribute("Changed"));
	}

	public void setChanged(boolean changed) {
		refParameter.setAttribute("Changed", String.valueOf(changed));
	}

	/**
	 * @return the current value, evaluated when it is an "=" expression, "" when there is none
	 */
	public String getCurrentValueString() {
		String value = attribute("Value");
		if (value == null)
			return "";
		if (value.startsWith("=")) {
			try {
				double result = evaluate(value);
				// Whole results lose the fraction: "=8/2" gives "4" and "=5/2" gives "2.5"; when
				// evaluation fails, the raw "=" text is returned.
				return result == Math.rint(result) ? String.valueOf((long) result) : String.valueOf(result);
			} catch (RuntimeException ex) {
				log.debug("Can't evaluate " + value, ex);
			}
		}
		return value;
	}

	public String getCurrentValue() {
		return getCurrentValueString();
	}

	public void setCurrentValue(String value) {
		refParameter.setAttribute("Value", value);
	}

	public List<String> getPossibleValues() {
		return list(attribute("Values"));
	}

	public List<String> getPossibleValuesComments() {
		List<String> comments = list(attribute("Comments"));
		// Without a Comments attribute, the values serve as their own comments, keeping both lists
		// the same length.
		return comments.isEmpty() ? getPossibleValues() : comments;
	}

	private static List<String> list(String values) {
		List<String> items = new ArrayList<>();
		// A null or blank input gives an empty list; items are split on commas and trimmed, so "A,
		// B" gives [A, B].
		if (values != null && !values.trim().isEmpty())
			for (String item : values.split(","))
				items.add(item.trim());
		return items;
	}

	/**
	 * @return the comment of a list value, the value itself for the other types
	 */
	private String commentOf(String value) {
		List<String> comments = getPossibleValuesComments();
		int index = getPossibleValues().indexOf(value);
		// A value outside the list, or past the end of a shorter comment list, returns the value
		// itself.
		return index >= 0 && index < comments.size() ? comments.get(index) : value;
	}

	public String getCurrentValueComment() {
		return commentOf(getCurrentValueString());
	}

	public String getDefaultValueComment() {
		return commentOf(getDefaultValue());
	}

	public void setCurrentValueFromitsComment(String comment) {
		int index = getPossibleValuesComments().indexOf(comment);
		// An unknown comment leaves the current value unchanged.
		if (index >= 0)
			setCurrentValue(getPossibleValues().get(index));
	}

	/**
	 * evaluates an "=" expression over the other parameters of the IP
	 */
	private double evaluate(String expression) {
		String formula = expression.substring(1);
		// Hex literals are rewritten in decimal before the expression is built: "=0x10+B" becomes
		// "16+B".
		Matcher hex = HEX_NUMBER.matcher(formula);
		StringBuffer decimal = new StringBuffer();
		while (hex.find())
			hex.appendReplacement(decimal, new BigInteger(hex.group(1), 16).toString());
		hex.appendTail(decimal);
		ExpressionBuilder builder = new ExpressionBuilder(decimal.toString());
		// Names are taken from the words of the formula, and only other parameters of the same IP
		// whose names appear there are declared as variables.
		List<String> words = Arrays.asList(formula.split("[^A-Za-z0-9_]+"));
		List<Parameter> variables = new ArrayList<>();
		for (RefParameter other : refParameter.getIp().getRefParameters()) {
			if (other != refParameter && words.contains(other.getName())) {
				builder.variable(other.getName());
				variables.add(new Parameter(other));
			}
		}
		net.objecthunter.exp4j.Expression result = builder.build();
		for (Parameter variable : variables)
			result.setVariable(variable.getName(), toNumber(variable.getCurrentValueString()));
		return result.evaluate();
	}

	/**
	 * @return the number written in decimal, in hex with "0x" or as an "=" expression
	 */
	private double toNumber(String text) {
		String number = text.trim();
		if (number.startsWith("="))
			return evaluate(number);
		// Only a lowercase "0x" marks hex here, so "0x1F" gives 31.0; any other text goes to
		// Double.parseDouble, which may throw NumberFormatException.
		if (number.startsWith("0x"))
			return new BigInteger(number.substring(2), 16).doubleValue();
		return Double.parseDouble(number);
	}

	private double bound(String bound, double none) {
		// A missing bound becomes the largest double or its negative, so an unbounded side never
		// rejects a number.
		return bound == null ? none : toNumber(bound);
	}

	public double getMin() {
		return bound(getMinString(), -Double.MAX_VALUE);
	}

	public double getMax() {
		return bound(getMaxString(), Double.MAX_VALUE);
	}

	public String getMinHex() {
		// The bound is cast to long before formatting: Min "255" gives "0xFF", and no Min
		// attribute gives null.
		return getMinString() == null ? null : "0x" + Long.toHexString((long) getMin()).toUpperCase();
	}

	public String getMaxHex() {
		return getMaxString() == null ? null : "0x" + Long.toHexString((long) getMax()).toUpperCase();
	}

	/**
	 * @return the formatted value followed by the unit
	 */
	public String getValueUnit(DecimalFormat dec, double value) {
		String unit = attribute("Unit");
		return dec.format(value) + (unit == null ? "" : " " + unit);
	}

	/**
	 * @return true when the value suits the type of the parameter: numbers within the bounds, list values
	 *         among the possible values, booleans, polynomial powers below the max, arrays of their size
	 */
	public boolean isPossibleValue(String value) {
		String type = getType().toLowerCase();
		try {
			switch (type) {
			case "integer":
			case "integerreadonly":
			case "hex":
			case "decimal":
			case "double":
				double number = toNumber(value);
				// Only "double" allows a fraction: for an integer type with Min 0 and Max 10,
				// "0x0A" passes and "2.5" fails.
				return (type.equals("double") || number == Math.rint(number)) && number >= getMin() && number <= getMax();
			case "list":
			case "uniqueelementlist":
				return getPossibleValues().contains(value);
			case "boolean":
				return value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false");
			case "polynomial":
			case "polynomialodd":
				long polynomial = Long.parseLong(value.trim());
				// 64 minus the leading zeros is the bit length: 17 (X4+X0) has length 5 and passes
				// only when Max is at least 5, and polynomialodd also needs bit 0 set.
				return polynomial > 0 && 64 - Long.numberOfLeadingZeros(polynomial) <= getMax()
						&& (type.equals("polynomial") || (polynomial & 1) == 1);
			case "array":
				// Trailing empty elements count toward the size here as well, so "1,2," has three
				// elements.
				return value.split(Pattern.quote(getSeparator()), -1).length == getArraySize();
			default:
				// Types not listed, such as the default String, accept any value.
				return true;
			}
		} catch (RuntimeException ex) {
			// Any parse or evaluation failure, including a null value, makes the value impossible
			// rather than throwing.
			return false;
		}
	}

	/**
	 * @return true when the current value is a possible one, or the parameter is without check
	 */
	public boolean hasValidValue() {
		// With Check set to "false", the value counts as valid whatever it is.
		return !getHasCheck() || isPossibleValue(getCurrentValueString());
	}

	/**
	 * @return the diagnostic of the host while the value is not valid, null otherwise
	 */
	public String getDiagnostic() {
		return hasValidValue() ? null : refParameter.getValueDiagnostic();
	}
}
