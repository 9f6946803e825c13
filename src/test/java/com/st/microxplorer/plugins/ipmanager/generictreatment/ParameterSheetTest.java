/*
 * tests the parameter sheet of an IP's panel on the example project: values written through the
 * sheet reach the RefParameter attributes, out-of-range values are refused with a dialog unless
 * checking is off, descriptions give the bounds, a value that follows an edited one is marked, and
 * user constants go to the project's defines. Each test reopens the example first, so it starts
 * from the example's values.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.Host;
import com.st.microxplorer.plugins.ipmanager.IPPluginView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.ConstantTableModel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.l2fprod.common.propertysheet.PropertySheetTable;

import java.util.Arrays;
import java.util.stream.IntStream;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

public class ParameterSheetTest {
	private IPPluginView view;

	@Before
	public void start() {
		view = Host.start();
	}

	/** the property of the parameter in the IP's panel, as the host shows it */
	private ParameterProperty property(String ip, String name) throws Exception {
		ParameterProperty[] found = new ParameterProperty[1];
		SwingUtilities.invokeAndWait(() -> {
			// the panel comes from getSpecificTask(2, ip) and is read on the event thread; the
			// one-element array carries the property out of the lambda.
			found[0] = property((IpParametersView) view.getSpecificTask(2, ip), name);
		});
		return found[0];
	}

	private static ParameterProperty property(IpParametersView panel, String name) {
		// get() throws NoSuchElementException when the panel has no property of that name, which
		// fails the test.
		return (ParameterProperty) Arrays.stream(Host.find(panel, PropertySheetPanel.class).get(0).getProperties())
				.filter(p -> p.getName().equals(name)).findFirst().get();
	}

	private String value(String ip, String name) {
		// reads the "Value" attribute from the MCU's RefParameter, not from the sheet, so it shows
		// what the project holds.
		return Host.parameter(ip, name).getAttribute("Value");
	}

	@Test
	public void updateParamValueAcceptsRefusesOrTakesAnyValueWithoutCheck() throws Exception {
		ParameterProperty baudRate = property("USART1", "BaudRate");
		SwingUtilities.invokeAndWait(() -> baudRate.setValue("9600"));
		assertEquals("9600", value("USART1", "BaudRate"));
		// an accepted value is stored and the parameter is flagged Changed.
		assertEquals("true", Host.parameter("USART1", "BaudRate").getAttribute("Changed"));

		// 10 is below the lower bound 1200 named in the message; the dialog text is collected
		// while setValue runs, and both the parameter and the property keep 9600.
		String dialog = Host.closeDialogOf(() -> baudRate.setValue("10"));
		assertTrue(dialog, dialog.contains("The baud rate must be between 1200 and 4500000 Bits/s"));
		assertEquals("9600", value("USART1", "BaudRate"));
		assertEquals("9600", baudRate.getValue());

		SwingUtilities.invokeAndWait(() -> {
			// clicking the check item sets the Check attribute to "false" and adds "without check"
			// to the description, after which 10 is accepted.
			baudRate.editor.getCheckItem().doClick();
			assertEquals("false", Host.parameter("USART1", "BaudRate").getAttribute("Check"));
			assertTrue(baudRate.getShortDescription().contains("without check"));
			baudRate.setValue("10");
			// in the editor 255 shows as "0xFF" in hex mode and "255" back in decimal; the
			// parameter still holds 10 afterwards, as asserted below.
			baudRate.editor.setValue("255");
			baudRate.editor.getHexaItem().doClick();
			assertEquals("0xFF", baudRate.editor.getValue());
			baudRate.editor.getDecimalItem().doClick();
			assertEquals("255", baudRate.editor.getValue());
		});
		assertEquals("10", value("USART1", "BaudRate"));
	}

	@Test
	public void descriptionsGiveTheBoundsInDecimalOrHexOrOverUncheckedParameters() throws Exception {
		// bounds are printed with digits grouped by thousands with spaces, e.g. 1200 as "1 200";
		// Address prints its bounds in hex, "0x0" to "0xff".
		assertTrue(property("USART1", "BaudRate").getShortDescription()
				.contains("must be between<b> 1 200 Bits/s</b> and <b>4 500 000 Bits/s</b>"));
		assertTrue(property("USART1", "Address").getShortDescription().contains("must be between<b> 0x0</b> and <b> 0xff</b>"));
		assertTrue(property("ADC1", "HighThreshold").getShortDescription().contains("must be between<b> 0</b> and <b>4 095</b>"));
		// with Resolution unchecked the test expects HighThreshold to give only a lower bound;
		// then 5000, above the 4 095 bound, is expected to bring the resolution message.
		Host.parameter("ADC1", "Resolution").setAttribute("Check", "false");
		String description = property("ADC1", "HighThreshold").getShortDescription();
		assertTrue(description, description.contains("must be greater than <b> 0"));
		Host.parameter("ADC1", "HighThreshold").setAttribute("Value", "5000");
		assertTrue(property("ADC1", "HighThreshold").getShortDescription().contains("The threshold must fit the resolution"));
	}

	@Test
	public void aListIsSetFromItsComment() throws Exception {
		ParameterProperty wordLength = property("USART1", "WordLength");
		// a list value is chosen by its displayed comment "9 Bits" and stored as
		// UART_WORDLENGTH_9B.
		SwingUtilities.invokeAndWait(() -> wordLength.setValue("9 Bits"));
		assertEquals("UART_WORDLENGTH_9B", value("USART1", "WordLength"));
	}

	@Test
	public void aValueThatFollowsTheEditedOneIsMarked() throws Exception {
		ParameterProperty resolution = property("ADC1", "Resolution");
		// the row of SamplingCycles is found by comparing the property itself, so it can be
		// selected before Resolution changes.
		IpParametersView panel = (IpParametersView) Host.view().getPluginManagement().getSystemViewPanel().getipConfpanel();
		ParameterProperty sampling = property(panel, "SamplingCycles");
		PropertySheetTable table = Host.find(panel, PropertySheetPanel.class).get(0).getTable();
		int row = IntStream.range(0, table.getRowCount())
				.filter(i -> table.getSheetModel().getPropertySheetElement(i).getProperty() == sampling).findFirst().getAsInt();
		SwingUtilities.invokeAndWait(() -> {
			// selecting the row first lets the test check that the sheet refreshes the name and
			// the description of the selected row too.
			table.setRowSelectionInterval(row, row);
			resolution.setValue("10");
		});
		// Resolution 10 makes SamplingCycles follow to 13; only the dependent parameter gets the
		// "*" name and the "automatically changed" description, Offset does not.
		assertEquals("13", sampling.getValue());
		assertTrue(sampling.isChangedDueToDependency());
		assertTrue(sampling.getDisplayName().trim().startsWith("*"));
		assertTrue(sampling.getShortDescription().contains("has automatically changed"));
		assertFalse(property(panel, "Offset").isChangedDueToDependency());
		// the sheet shows the new name and the new description of the selected row
		assertTrue(table.getSheetModel().getPropertySheetElement(row).getName().trim().startsWith("*"));
		assertTrue(Host.find(panel, JEditorPane.class).get(0).getText().contains("has automatically changed"));
	}

	@Test
	public void userConstantsAreWrittenToTheProjectAndClearedByANewProject() throws Exception {
		IpParametersView panel = (IpParametersView) view.getSpecificTask(2, "USART1");
		SwingUtilities.invokeAndWait(() -> {
			// Add, then name in cell (0,0) and value in cell (0,1), makes constant FIFO_SIZE = 64,
			// expected as the only entry of the project's defines.
			Host.find(panel, JButton.class).stream().filter(b -> b.getText().equals("Add")).findFirst().get().doClick();
			JTable table = Host.find(panel, JTable.class).stream().filter(t -> t.getModel() instanceof ConstantTableModel)
					.findFirst().get();
			table.setValueAt("FIFO_SIZE", 0, 0);
			table.setValueAt("64", 0, 1);
		});
		assertEquals("64", MxSystem.getMxSystem().getDefines().get("FIFO_SIZE"));
		assertEquals(1, MxSystem.getMxSystem().getDefines().size());
		// a new project is expected to empty both the defines and the static
		// ConstantTableModel.data, and to bring BaudRate back to 115200.
		Host.frame().newProject();
		assertTrue(MxSystem.getMxSystem().getDefines().isEmpty());
		assertTrue(ConstantTableModel.data.isEmpty());
		assertEquals("115200", value("USART1", "BaudRate"));
	}
}
