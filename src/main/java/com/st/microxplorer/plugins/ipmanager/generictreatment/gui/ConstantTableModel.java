/*
 * Keeps the user constants as a two-column table backed by static lists that every instance
 * shares, loaded once from the system defines on the first read. Each edit, addition or removal is
 * written through to the defines map, so the table and the map stay in step. The rows and
 * isEditable are kept the same length, index for index.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * 
 * Table model of the user constants: rows name, value, written to MxSystem.getDefines()
 *
 */
public class ConstantTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] columnNames = { "Name", "Value" };
	public static ArrayList<String[]> data = new ArrayList<>();
	public static ArrayList<Boolean> isEditable = new ArrayList<>();
	/**
	 * 0 until the rows were read from MxSystem.getDefines()
	 */
	public static int firstCall = 0;

	private static void readDefines() {
		// After the first load, the rows come only from the static lists, which this model updates
		// itself on every change.
		if (firstCall == 0) {
			data.clear();
			isEditable.clear();
			for (Map.Entry<String, String> define : MxSystem.getMxSystem().getDefines().entrySet()) {
				data.add(new String[] { define.getKey(), define.getValue() });
				isEditable.add(true);
			}
			firstCall = 1;
		}
	}

	@Override
	public int getRowCount() {
		readDefines();
		return data.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		readDefines();
		return data.get(row)[column];
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isEditable.get(row);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		String[] constant = data.get(row);
		// The old name is removed first so that renaming a constant drops its old key; e.g.
		// editing column 1 of ["CONSTANT_3","0"] to " 5 " stores CONSTANT_3=5.
		MxSystem.getMxSystem().getDefines().remove(constant[0]);
		constant[column] = value.toString().trim();
		MxSystem.getMxSystem().getDefines().put(constant[0], constant[1]);
		fireTableRowsUpdated(row, row);
	}

	/**
	 * adds a constant with a new name and the value 0
	 */
	public void addRow() {
		readDefines();
		// Numbering starts one past the row count and moves up past names already in the defines:
		// with 2 rows and CONSTANT_3 taken, the new constant is CONSTANT_4.
		int index = data.size() + 1;
		while (MxSystem.getMxSystem().getDefines().containsKey("CONSTANT_" + index))
			index++;
		data.add(new String[] { "CONSTANT_" + index, "0" });
		isEditable.add(true);
		MxSystem.getMxSystem().getDefines().put("CONSTANT_" + index, "0");
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	public void removeRow(int row) {
		// The row is removed from the data list and its name from the defines in one step, and the
		// flag list follows, keeping all three aligned.
		MxSystem.getMxSystem().getDefines().remove(data.remove(row)[0]);
		isEditable.remove(row);
		fireTableRowsDeleted(row, row);
	}
}
