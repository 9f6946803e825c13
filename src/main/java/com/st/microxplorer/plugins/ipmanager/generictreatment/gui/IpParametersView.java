/*
 * Builds an IP's configuration panel with two tabs: a categorized property sheet holding one
 * ParameterProperty per host parameter, and an editable table of user constants with Add and
 * Remove buttons. Editing a sheet value runs propertyChange. It writes the value to the parameter,
 * compares every parameter's value before and after to mark the ones that moved, refreshes the
 * descriptions and the block diagram, and rebuilds the sheet. The updating flag keeps the view's
 * own setValue calls from re-entering that path.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyRendererFactory;
import com.l2fprod.common.propertysheet.PropertySheet;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.log4j.Logger;

/**
 * 
 * Configuration panel of an IP: its parameter sheet and the user constants
 *
 */
public class IpParametersView extends JPanel implements PropertyChangeListener {
	static final Logger log = Logger.getLogger(IpParametersView.class.getName());
	private static final long serialVersionUID = 1L;
	private final IP ip;
	private final BlockDiagram diagram;
	private final PropertySheetPanel sheet = new PropertySheetPanel();
	private final List<ParameterProperty> properties = new ArrayList<>();
	/**
	 * true while this view sets values itself, so that the sheet's events of these changes are not taken as edits
	 */
	private boolean updating;

	public IpParametersView(IP ip, BlockDiagram diagram) {
		super(new BorderLayout());
		this.ip = ip;
		this.diagram = diagram;
		for (RefParameter refParameter : ip.getRefParameters()) {
			ParameterProperty property = new ParameterProperty(new Parameter(refParameter));
			// The flag is true only when the host parameter has no Default attribute at all.
			property.setMissingDefaultValueBool(refParameter.getAttribute("Default") == null);
			properties.add(property);
		}
		sheet.setMode(PropertySheet.VIEW_AS_CATEGORIES);
		sheet.setDescriptionVisible(true);
		sheet.setToolBarVisible(false);
		sheet.setRestoreToggleStates(true);
		// Editors and renderers come from each ParameterProperty itself, so every property given
		// to the sheet must be a ParameterProperty or these casts fail.
		sheet.setEditorFactory(property -> ((ParameterProperty) property).getPropertyEditor());
		sheet.setRendererFactory(new PropertyRendererFactory() {
			@Override
			public TableCellRenderer createTableCellRenderer(Property property) {
				return ((ParameterProperty) property).getTableCellRenderer();
			}

			@Override
			public TableCellRenderer createTableCellRenderer(Class<?> type) {
				// No renderer is chosen by type; renderers are picked per property by the method
				// above.
				return null;
			}
		});
		sheet.setProperties(properties.toArray(new Property[0]));
		sheet.addPropertySheetChangeListener(this);

		ConstantTableModel constantModel = new ConstantTableModel();
		JTable constantTable = new JTable(constantModel);
		JButton addButton = new JButton("Add");
		addButton.addActionListener(e -> constantModel.addRow());
		JButton removeButton = new JButton("Remove");
		removeButton.addActionListener(e -> {
			// getSelectedRow is -1 when nothing is selected, in which case Remove does nothing.
			if (constantTable.getSelectedRow() >= 0)
				constantModel.removeRow(constantTable.getSelectedRow());
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(addButton);
		buttons.add(removeButton);
		JPanel constants = new JPanel(new BorderLayout());
		constants.add(new JScrollPane(constantTable), BorderLayout.CENTER);
		constants.add(buttons, BorderLayout.SOUTH);

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Parameter Settings", sheet);
		tabs.addTab("User Constants", constants);
		add(tabs, BorderLayout.CENTER);
	}

	/**
	 * an edited value goes to the parameter; the values that moved with it are marked
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Setting values on other properties below fires this listener again; the flag ends those
		// nested calls at once.
		if (updating)
			return;
		updating = true;
		try {
			// The source is cast to ParameterProperty, the only kind of property this view puts on
			// the sheet.
			ParameterProperty edited = (ParameterProperty) event.getSource();
			if ("value".equals(event.getPropertyName())) {
				// Values are captured before the update so that a change carried through "="
				// expressions can be found: if A goes from 1 to 2 and B is "=A*2", B reads 2
				// before and 4 after, and it is marked as changed by dependency.
				List<String> before = new ArrayList<>();
				for (ParameterProperty property : properties)
					before.add(property.getCorrespondingParameter().getCurrentValueString());
				edited.updateParamValue();
				for (int i = 0; i < properties.size(); i++) {
					ParameterProperty property = properties.get(i);
					Parameter parameter = property.getCorrespondingParameter();
					if (before.get(i).equals(parameter.getCurrentValueString()))
						continue;
					if (property == edited) {
						property.setChanged(true);
					} else {
						property.setChangedDueToDependency(true);
						// Boolean parameters get a Boolean so their cell stays a boolean; other
						// types get the comment, which list parameters show in place of the raw
						// value.
						property.setValue(parameter.getType().equalsIgnoreCase("boolean")
								? Boolean.valueOf(parameter.getCurrentValueString()) : parameter.getCurrentValueComment());
					}
				}
			}
			for (ParameterProperty property : properties)
				property.updateShortDescription();
			if (diagram != null)
				diagram.getPredefinedViews().updateDiagram(ip.getInstanceName());
			// the sheet copies the names when its properties are set, and the description when a row is selected
			int row = sheet.getTable().getSelectedRow();
			if ("value".equals(event.getPropertyName()))
				sheet.setProperties(properties.toArray(new Property[0]));
			// Clearing and then selecting the same row again makes the sheet copy the refreshed
			// description; with no earlier selection (-1), nothing is selected again.
			sheet.getTable().clearSelection();
			if (row >= 0)
				sheet.getTable().setRowSelectionInterval(row, row);
		} finally {
			// Reset in finally so that a failing update does not leave the view ignoring every
			// later edit.
			updating = false;
		}
	}

	/**
	 * 
	 * Combo of the possible values, each with its comment as tooltip: its value is the chosen value's comment
	 *
	 */
	public static class ComboEditor extends ComboBoxPropertyEditor {
		/**
		 * comments and values are parallel by index: the combo lists the values, and the comment
		 * at the same index serves as both the tooltip and the editor's value.
		 */
		private final List<String> comments;
		private final List<String> values;

		public ComboEditor(String selected, String[] tooltips, List<String> values) {
			this.comments = Arrays.asList(tooltips);
			this.values = values;
			setAvailableValues(values.toArray());
			((JComboBox<?>) editor).setRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
						boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// A value not found in the list, or with no comment at its index, gets no
					// tooltip.
					int position = values.indexOf(value);
					setToolTipText(position >= 0 && position < comments.size() ? comments.get(position) : null);
					return this;
				}
			});
			setValue(selected);
		}

		@Override
		public Object getValue() {
			int index = ((JComboBox<?>) editor).getSelectedIndex();
			// With values [A, B] and comments [Alpha, Beta], selecting B yields "Beta"; with no
			// matching comment, the selected item itself is returned.
			return index >= 0 && index < comments.size() ? comments.get(index) : super.getValue();
		}

		@Override
		public void setValue(Object comment) {
			// Accepts either a comment or a raw value: setValue("Beta") and setValue("B") both
			// select index 1; when neither matches, index -1 clears the selection.
			int index = comments.indexOf(comment);
			((JComboBox<?>) editor).setSelectedIndex(index >= 0 ? index : values.indexOf(comment));
		}
	}
}
