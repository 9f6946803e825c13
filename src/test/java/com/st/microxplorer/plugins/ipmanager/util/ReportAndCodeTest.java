/*
 * Checks the PDF report and code generation through the host menu actions. The report test changes
 * a parameter and saves a filter, generates the PDF, extracts its text page by page and looks for
 * each section. The code test registers TestJarPlugin for USART1 and generates code into a
 * temporary folder. It then checks that the plug-in was asked for its inputs, that the returned
 * values are current and that mx_config.h holds the changed parameter.
 */
package com.st.microxplorer.plugins.ipmanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.st.microxplorer.plugins.ipmanager.Host;
import com.st.microxplorer.plugins.ipmanager.IPPluginView;
import com.st.microxplorer.plugins.ipmanager.gui.Filter;
import com.st.microxplorer.plugins.ipmanager.gui.PredefinedViews;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.TestJarPlugin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportAndCodeTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theReportHoldsTheConfigurationAndEachViewAndFilter() throws Exception {
		IPPluginView view = Host.start();
		Host.parameter("USART1", "BaudRate").setAttribute("Value", "9600");
		// Marking the value as changed is what makes the report print it with a trailing star, as
		// in "Baud Rate 9600 *".
		Host.parameter("USART1", "BaudRate").setAttribute("Changed", "true");
		PredefinedViews views = view.getPluginManagement().getSystemViewPanel().getPredefinedViews();
		views.setListSavedFiltersInIoc(new ArrayList<>(Collections.singletonList(
				new Filter("OnlyAnalog", Collections.singletonMap("Connectivity", false)))));
		// The saved filter starts with Connectivity set to false; this also sets System Core to
		// false in it before the diagrams are redrawn.
		views.getListSavedFilters().get(0).getCategoryStatus().put("System Core", false);
		views.updateAllDiagram();
		// Loading the filter leaves it active; the last assertion expects the report to leave it
		// active again after drawing its unfiltered views.
		views.loadFilter("OnlyAnalog");
		File pdf = new File(folder.getRoot(), "report.pdf");
		Host.frame().generateReport(pdf.getPath());

		PdfReader reader = new PdfReader(pdf.getPath());
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages.
		for (int page = 1; page <= reader.getNumberOfPages(); page++)
			text.append(new PdfTextExtractor(reader).getTextFromPage(page)).append('\n');
		String report = text.toString();
		assertTrue(report.contains("IPs and Middleware Configuration"));
		assertTrue(report.contains("Baud Rate 9600 *"));
		assertTrue(report.contains("System Configuration"));
		assertTrue(report.contains("DMA1_Stream0"));
		// The report draws the category view as it currently is, the alphabetical view, one view
		// per saved filter named after it, and the view without filters.
		assertTrue(report.contains("Predefined Views - By Category : Current"));
		assertTrue(report.contains("Predefined Views - Alphabetical"));
		assertTrue(report.contains("Predefined Views - By Category : Filtered view OnlyAnalog"));
		assertTrue(report.contains("Predefined Views - By Category : Without filters"));
		assertTrue("the filters are back", views.isFilterActivated());
	}

	@Test
	public void overviewSectionIsAddedToTheChapter() {
		Chapter chapter = new Chapter(new Paragraph("Overviews"), 1);
		OverviewsReport.addOverviewSection("Clock", chapter);
		// The section is added as one element, so the chapter, empty before, holds exactly one.
		assertEquals(1, chapter.size());
	}

	@Test
	public void codeGenerationReachesEachPluginAndReturnsTheCurrentValues() throws Exception {
		IPPluginView view = Host.start();
		Host.parameter("ADC1", "Resolution").setAttribute("Value", "10");
		// The registration appends TestJarPlugin to the end of the static plug-in list, which is
		// why the finally block removes the last element.
		IpPluginManagement.registerViewForDebug(TestJarPlugin.class, "USART1");
		try {
			TestJarPlugin.specificCodeInputsSet = false;
			File out = folder.newFolder("code");
			// The host's generateCode first calls setSpecificCodeInputs on the view, then
			// generateCode, and writes each returned value as "#define IP_Parameter value" in
			// mx_config.h.
			Host.frame().generateCode(out.getPath());
			assertTrue(TestJarPlugin.specificCodeInputsSet);
			HashMap<String, HashMap<String, String>> inputs = view.generateCode(out.getPath(), null);
			// SamplingCycles is not set in this test, so the expected 13 is the value of the state
			// Host.start prepared.
			assertEquals("13", inputs.get("ADC1").get("SamplingCycles"));
			String header = new String(Files.readAllBytes(new File(out, "mx_config.h").toPath()));
			// Resolution, set to 10 above, becomes "#define ADC1_Resolution 10"; the header text
			// is the failure message.
			assertTrue(header, header.contains("#define ADC1_Resolution 10"));
		} finally {
			IpPluginManagement.getListOfPluginIP().remove(IpPluginManagement.getListOfPluginIP().size() - 1);
		}
	}
}
