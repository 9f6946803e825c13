/*
 * tests the block diagram and its PredefinedViews on the example project: the two views, category
 * and saved filters, opening an IP's panel from a block, the Used flag, error statuses from
 * invalid values, imports, projects without HAL, and filters saved with the project. Each test
 * reopens the example and empties the saved filters first; the helpers read block buttons and
 * titled group panels of the diagram.
 */
package com.st.microxplorer.plugins.ipmanager.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.Host;
import com.st.microxplorer.plugins.ipmanager.IPPluginView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SystemViewTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private IPPluginView view;
	private BlockDiagram diagram;
	private PredefinedViews views;

	@Before
	public void start() throws Exception {
		view = Host.start();
		diagram = (BlockDiagram) view.getSpecificTask(1, null);
		views = diagram.getPredefinedViews();
		// leaves the combo with only its empty first item and no saved filter, whatever another
		// test added.
		views.setListSavedFiltersInIoc(new ArrayList<>());
	}

	private List<String> blocks() {
		// only buttons whose text is an IP name of the MCU count as blocks; other buttons of the
		// diagram are left out.
		return Host.find(diagram, JButton.class).stream().map(JButton::getText)
				.filter(text -> Host.ip(text) != null).collect(Collectors.toList());
	}

	private List<String> groups() {
		// a group is a panel with a TitledBorder, its title being the category.
		return Host.find(diagram, javax.swing.JPanel.class).stream().filter(p -> p.getBorder() instanceof TitledBorder)
				.map(p -> ((TitledBorder) p.getBorder()).getTitle()).collect(Collectors.toList());
	}

	private JButton block(String name) {
		return Host.find(diagram, JButton.class).stream().filter(b -> b.getText().equals(name)).findFirst().get();
	}

	private void setCategory(String category, boolean shown) {
		JCheckBox box = Host.find(views, JCheckBox.class).stream().filter(b -> b.getText().equals(category)).findFirst().get();
		// clicks only when the state differs, so the box's listener runs: it stores the state,
		// writes the project property and redraws the blocks.
		if (box.isSelected() != shown)
			box.doClick();
	}

	@Test
	public void viewsShowTheUsedIpsByCategoryOrByNameAndFiltersHideCategories() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(Arrays.asList("By Category", "Alphabetical"), diagram.getListViews());
			assertEquals(Arrays.asList("Analog", "Connectivity", "Middleware", "System Core"), groups());
			diagram.selectOneButtonView("Alphabetical");
			assertEquals(1, diagram.getTypeView());
			assertEquals(Arrays.asList("ADC1", "DMA1_Stream0", "FATFS", "GPIO", "NVIC", "USART1"), blocks());
			diagram.selectOneButtonView("By Category");
			setCategory("Analog", false);
			assertFalse(groups().contains("Analog"));
			assertFalse(blocks().contains("ADC1"));
			// TreeMap order makes the property "name=state;" per category, sorted by name, with
			// Analog first here.
			assertEquals("Analog=false;Connectivity=true;Middleware=true;System Core=true;",
					MxSystem.getMxSystem().getProperty("IPManager.ListFiltersCategoryStatus", ""));
			// the filter goes straight into the list, so the combo does not show it, but
			// loadFilter finds it by name; it sets Analog to false and keeps the other categories.
			views.getListSavedFilters().add(new Filter("NoAnalog", Collections.singletonMap("Analog", false)));
			setCategory("Analog", true);
			assertTrue(blocks().contains("ADC1"));
			views.loadFilter("NoAnalog");
			assertFalse(blocks().contains("ADC1"));
		});
	}

	@Test
	public void filterRulesKeepAndRestoreTheCategoryStates() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertFalse(views.isFilterActivated());
			setCategory("Connectivity", false);
			assertTrue(views.isFilterActivated());
			// the copy keeps Connectivity hidden; setNoFilterActivated shows all, and
			// getInitFilter brings the copy back.
			views.saveInitListFilters();
			views.setNoFilterActivated();
			assertFalse(views.isFilterActivated());
			views.getInitFilter();
			assertTrue(views.isFilterActivated());
			views.getListSavedFilters().add(new Filter("All", Collections.singletonMap("Connectivity", true)));
			// "All" sets only Connectivity to true, the one hidden category, so no filter stays
			// active; an unknown name matches no filter and changes nothing.
			views.loadFilter("All");
			assertFalse(views.isFilterActivated());
			views.loadFilter("Unknown");
			assertFalse(views.isFilterActivated());
		});
	}

	@Test
	public void aBlockOpensItsIpPanelAndTheHostGetsOneToo() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// the block opens a frame titled "USART1 Configuration" holding one IpParametersView;
			// after it is disposed the test expects getSpecificTask(2, "USART1") to give a panel
			// too.
			block("USART1").doClick();
			Frame window = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals("USART1 Configuration"))
					.findFirst().get();
			assertTrue(Host.find(window, IpParametersView.class).size() == 1);
			window.dispose();
			assertTrue(view.getSpecificTask(2, "USART1") instanceof IpParametersView);
		});
	}

	@Test
	public void theUsedCheckBoxAddsOrRemovesABlockUntilThePluginIsDeactivated() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// while the plug-in is active the diagram follows the Used flag; after
			// deactivatePlugin the test expects FATFS to stay until getSpecificTask(3, null).
			Host.ip("FATFS").setUsed(false);
			assertFalse(blocks().contains("FATFS"));
			Host.ip("FATFS").setUsed(true);
			assertTrue(blocks().contains("FATFS"));
			view.deactivatePlugin();
			Host.ip("FATFS").setUsed(false);
			assertTrue(blocks().contains("FATFS"));
			view.getSpecificTask(3, null);
			assertFalse(blocks().contains("FATFS"));
		});
	}

	@Test
	public void anInvalidValueMakesARedBlockAndThePluginError() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// with valid values task 4 returns no IP; baud rate 10 is out of range, so after
			// activatePlugin USART1 is listed, its block is red with the diagnostic as tooltip,
			// and the frame title ends with "configuration error".
			assertEquals(Collections.emptyList(), view.getSpecificTask(4, null));
			Host.parameter("USART1", "BaudRate").setAttribute("Value", "10");
			view.activatePlugin();
			assertEquals(Collections.singletonList("USART1"), view.getSpecificTask(5, null));
			assertEquals(Color.RED, block("USART1").getBackground());
			assertEquals("The baud rate must be between 1200 and 4500000 Bits/s", block("USART1").getToolTipText());
			assertTrue(view.isPluginError());
			assertTrue(Host.frame().getRootFrame().getTitle().endsWith("configuration error"));
			// an empty message clears USART1's status, so no IP is in error and isPluginError
			// turns false; a message for ADC1 makes it the only error IP.
			view.getPluginManagement().updateBtnsStatus(Collections.singletonMap("USART1", ""));
			assertFalse(view.isPluginError());
			view.getPluginManagement().updateBtnsStatus(Collections.singletonMap("ADC1", "Clock missing"));
			assertEquals(Collections.singletonList("ADC1"), view.getSpecificTask(4, null));
		});
	}

	@Test
	public void anImportedProjectIsCheckedAgain() throws Exception {
		File project = folder.newFile("errors.ioc");
		// the copy sets BaudRate to 100 and Offset to 300, which the test expects to report USART1
		// then ADC1.
		Files.write(project.toPath(), new String(Files.readAllBytes(new File(Host.EXAMPLE).toPath()))
				.replace("BaudRate.Value=115200", "BaudRate.Value=100").replace("Offset.Value=0", "Offset.Value=300").getBytes());
		Host.frame().openProject(project.getPath());
		SwingUtilities.invokeAndWait(() -> assertEquals(Arrays.asList("USART1", "ADC1"), view.getSpecificTask(4, null)));
		// importing the example is expected to check the IPs again, leaving no error, no red block
		// and no plug-in error.
		Host.frame().importProject(Host.EXAMPLE);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(Collections.emptyList(), view.getSpecificTask(4, null));
			assertFalse(Color.RED.equals(block("USART1").getBackground()));
			assertFalse(view.isPluginError());
		});
	}

	@Test
	public void withoutHalOnlyGpioIsCheckedOnMcuEvents() throws Exception {
		File project = folder.newFile("ll.ioc");
		// with Mcu.HAL=false the test expects only GPIO reported, though USART1's baud rate is
		// also out of range and NVIC's Used flag was set.
		Files.write(project.toPath(), new String(Files.readAllBytes(new File(Host.EXAMPLE).toPath()))
				.replace("Mcu.HAL=true", "Mcu.HAL=false").getBytes());
		Host.frame().openProject(project.getPath());
		SwingUtilities.invokeAndWait(() -> {
			Host.parameter("USART1", "BaudRate").setAttribute("Value", "10");
			Host.parameter("GPIO", "PA9_Mode").setAttribute("Value", "NONE");
			Host.ip("NVIC").setUsed(true);
			assertEquals(Collections.singletonList("GPIO"), view.getSpecificTask(4, null));
		});
	}

	@Test
	public void savedFiltersAndCategoryStatesComeBackWithTheProject() throws Exception {
		String path = new File(folder.getRoot(), "saved.ioc").getPath();
		SwingUtilities.invokeAndWait(() -> {
			setCategory("Middleware", false);
			views.getListSavedFilters().add(new Filter("Mine", Collections.singletonMap("Analog", false)));
		});
		// saving also writes the saved filters to path + "_serial.ser"; after a restart with an
		// empty list, opening the project brings back "Mine" and the hidden Middleware category.
		Host.frame().saveProject(path);
		assertTrue(new File(path + "_serial.ser").exists());
		Host.start();
		views.setListSavedFiltersInIoc(new ArrayList<>());
		Host.frame().openProject(path);
		SwingUtilities.invokeAndWait(() -> {
			assertEquals("Mine", views.getListSavedFilters().get(0).getFilterName());
			assertFalse(groups().contains("Middleware"));
		});
	}
}
