/*
 * builds PDF report sections for the IPs of the MCU held by MxSystem: each section is titled with
 * an IP name and holds a two-column table with one row per reference parameter, its comment and
 * its current value. The GPIO, DMA and NVIC helpers only choose which names to pass to
 * addIPSection, which does the lookup and the table.
 */
package com.st.microxplorer.plugins.ipmanager.util;

import com.lowagie.text.Chapter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Section;
import com.lowagie.text.pdf.PdfPTable;
import com.st.microxplorer.maingui.ReportFormatManager;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

/**
 * 
 * Report sections of the IPs: the table of their parameters
 *
 */
public class IPReport {

	public static void addGPIOSection(Chapter chapter) {
		addIPSection("GPIO", chapter);
	}

	/**
	 * dmaName is used as the IP name itself, so it must be an instance name the MCU knows, or
	 * nothing is added.
	 */
	public static void addDMASection(String dmaName, Chapter chapter) {
		addIPSection(dmaName, chapter);
	}

	public static void addNVICSection(Chapter chapter) {
		// one section per IP of the MCU that is an NVICService, each titled by its instance name,
		// in the order of the MCU's list.
		for (IP ip : MxSystem.getMxMcu().getListOfIP()) {
			if (ip instanceof NVICService)
				addIPSection(ip.getInstanceName(), chapter);
		}
	}

	/**
	 * adds a section titled with the IP's name: the comment and value of each parameter, " *" after a value
	 * the user changed
	 */
	public static void addIPSection(String ipName, Chapter chapter) {
		IP ip = MxSystem.getMxMcu().getIP(ipName);
		// an unknown name adds nothing, not even an empty section, e.g. addGPIOSection when the
		// MCU has no IP named "GPIO".
		if (ip == null)
			return;
		Section section = chapter.addSection(new Paragraph(ipName, ReportFormatManager.sectionTitleFont), 2);
		// iText fills a PdfPTable row by row, so with 2 columns each pair of addCell calls makes
		// one row, the header pair first.
		PdfPTable table = new PdfPTable(2);
		table.setSpacingBefore(5);
		table.addCell(new Phrase("Parameter", ReportFormatManager.boldTextFont));
		table.addCell(new Phrase("Value", ReportFormatManager.boldTextFont));
		for (RefParameter refParameter : ip.getRefParameters()) {
			Parameter parameter = new Parameter(refParameter);
			table.addCell(parameter.getComment());
			// a value the user changed ends with " *", e.g. "9600 *".
			table.addCell(parameter.getCurrentValueComment() + (parameter.isChanged() ? " *" : ""));
		}
		section.add(table);
	}
}
