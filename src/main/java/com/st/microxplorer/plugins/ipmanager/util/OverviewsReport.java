package com.st.microxplorer.plugins.ipmanager.util;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.Section;
import com.st.microxplorer.maingui.ReportFormatManager;
import com.st.microxplorer.plugins.ipmanager.IPPluginView;
import com.st.microxplorer.util.MXFilesUtils;

import java.awt.Dimension;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class OverviewsReport
{
  	final static Logger log = Logger.getLogger(OverviewsReport.class
			.getName());
  	 
	
	/**
	 * Returns the chapter number used for this view, one higher than the number passed in. If the
	 * call fails before the increment, the number comes back unchanged.
	 */
	public static  int generatePdfSystemView(Document document, int chapterNb, IPPluginView IPviews, JPanel panel, String viewName,
			Dimension dim) {
		File imgFile = null;
		try {
			document.newPage();
			Paragraph title2 = new Paragraph("Predefined Views - " + viewName,ReportFormatManager.chapterTitleFont);
			chapterNb ++;
			Chapter chapter = new Chapter(title2, chapterNb);
			chapter.setNumberDepth(1);
			document.add(chapter);

			Rectangle pageRect = document.getPageSize();
			
			String tmpImgFile = MXFilesUtils.getTempFile(".jpg").toString();
			if (tmpImgFile!= null){
				
				imgFile = new File(tmpImgFile);
				saveOverviewImageSystemView(imgFile,IPviews,panel,dim);
										

											
				// get the image
				Image jpg = Image.getInstance(tmpImgFile);		
				/**
				 * resize large picture to make it
				 * fit the page
				 */
				// adapt the size of the image to
				// the size of the page 
				float pageHeight = pageRect.getHeight();
				float pageWidth = pageRect.getWidth();
				float imgHeight = jpg.getHeight();
				float imgWidth = jpg.getWidth();

				// Wide images are only scaled down, never up. For example, an image 1190 wide on a
				// 595-wide page gets zoom 0.5 and is drawn at 50%. The stored width and height are
				// scaled too, so the position below uses the drawn size.
				if( imgWidth > pageWidth ) {
					float zoomFactor = pageWidth / imgWidth;
					jpg.scalePercent(zoomFactor * 100f);
					imgHeight *= zoomFactor;
					imgWidth *= zoomFactor;
				}
				
				// vertical position: subtract the image height from the
				// page height and divide by 1.5.
				float absoluteY = (pageHeight - imgHeight)/1.5f;
				// horizontal goes from left. Substract the image width to the
				// page width and divide by 2.
				float absoluteX = (pageWidth - imgWidth)/2;
				// PDF coordinates start at the bottom left. With a page 842 high and an image 400
				// high, y is about 294.7, so the image sits above the vertical centre.
				jpg.setAbsolutePosition(absoluteX,absoluteY);
				// add the image
				document.add(jpg);
			}	
		} catch (BadElementException ex) {
			log.fatal("Exception caught", ex);
		} catch (Exception ex) {
			log.fatal("Exception caught", ex);
		} finally {
			// make sure the temporary buffered image is gone
			if (imgFile != null)
				imgFile.delete();
		}
		return chapterNb;
	}
	
	/**
	 * The section is added at depth 2, and its sub-section has depth 0, so it carries no number.
	 */
	public static void addOverviewSection(String OverviewName, Chapter chapter) {
		Paragraph title = new Paragraph(" Overview " + OverviewName, ReportFormatManager.sectionTitleFont);
		Section section = chapter.addSection(title, 2);
		section.addSection("Any screen shot for the moment", 0);
		section.add(new Paragraph("\n"));
	}
	
	/**
	 * A write failure is only logged. The caller still goes on to read the file, and that read
	 * fails and is logged there.
	 */
	private static void saveOverviewImageSystemView(File imgFile,IPPluginView IPViews,JPanel panel, Dimension dim) {
		RenderedImage overviewImage = IPViews.getOverviewImage(panel,dim);
		try {
			ImageIO.write(overviewImage, "jpg", imgFile);
		} catch (IOException ex) {
			log.fatal("Exception caught", ex);
		}
	}	

}
