/*
 * Provides the IP and middleware configuration view as a plugin. It lazily builds an
 * IpPluginManagement that owns the system view panel and diagrams, and delegates code generation
 * and specific tasks to it. It writes the PDF report chapters, persists saved category filters
 * beside the project, and reacts to MxSystem project events. A small toolbar is registered with
 * the host and shown only while the plugin is active. Most methods dereference pluginManagement,
 * so getUI must run before them.
 */
package com.st.microxplorer.plugins.ipmanager;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.maingui.ReportFormatManager;
import com.st.microxplorer.mcu.DMAService;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Middleware;
import com.st.microxplorer.mcu.NVICService;
import com.st.microxplorer.mcu.ThirdPartySw;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginRibbonBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.ConstantTableModel;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;
import com.st.microxplorer.plugins.ipmanager.gui.Filter;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.util.IPReport;
import com.st.microxplorer.plugins.ipmanager.util.OverviewsReport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

public class IPPluginView extends PluginView implements PropertyChangeListener, MxSystemChangeEvents {
	static final Logger log = Logger.getLogger(IPPluginView.class.getName());
	private static final String ToolTips_ExpandAllCte = "Expand all IPs (Middlewares) tree nodes";
	private static final String ToolTips_CollapseAllCte = "Collapse all IPs (Middlewares) tree nodes";
	private static final int IpManagerMenuPositionCte = 2;
	/**
	 * Created lazily by getUI and null until then; report generation, saveConfig,
	 * setSpecificCodeInputs and getSpecificTask use it without a null check.
	 */
	IpPluginManagement pluginManagement;
	private JToolBar m_clIpManagerToolBar;
	private JButton m_clExpandAllButton;
	private JButton m_clCollapseAllButton;
	/**
	 * Shared by every instance, and sized through the GUI scaling helper so the icons follow the
	 * global resize factor.
	 */
	private static final Icon m_clExpandAllIcon = IconsList.Expand.getIcon(STGuiConst.resizeInt(15.0));
	private static final Icon m_clCollapseAllIcon = IconsList.Collapse.getIcon(STGuiConst.resizeInt(15.0));
	
	
	/**
	 * Instance field initializers, including the two toolbar listeners, run before this body, so
	 * the listeners are already non-null when the buttons receive them.
	 */
	public IPPluginView() {
		super();
		m_clIpManagerToolBar = new JToolBar();
		// Hidden until activatePlugin shows it, so the toolbar appears only while this view is
		// active.
		m_clIpManagerToolBar.setVisible(false);
		m_clExpandAllButton = new JButton(m_clExpandAllIcon);
		m_clExpandAllButton.setToolTipText(ToolTips_ExpandAllCte);
		m_clExpandAllButton.addActionListener(clExpandAllListener);
		m_clIpManagerToolBar.add(m_clExpandAllButton);
		m_clCollapseAllButton = new JButton(m_clCollapseAllIcon);
		m_clCollapseAllButton.setToolTipText(ToolTips_CollapseAllCte);
		m_clCollapseAllButton.addActionListener(clCollapseAllListener);
		m_clIpManagerToolBar.add(m_clCollapseAllButton);
		
		// Registers for MxSystem events; propertyChange handles project open and close,
		// third-party additions and configuration errors.
		MxSystem.getMxSystem().addPropertyChangeListener(this);
	}

	@Override
	public Component getUI() {
		// Builds the management object and split pane once, using the inherited parentPanel; later
		// calls return the same pane.
		if (pluginManagement == null) {
			pluginManagement = new IpPluginManagement(parentPanel);
			pluginManagement.createSplitePane();
	    }
		return pluginManagement.getSplitePane();
	}

	/**
	 * Returns null until getUI has been called.
	 */
	public IpPluginManagement getPluginManagement() {
		return pluginManagement;
	}
	
	@Override
	public void addToRibbonBar(IPluginRibbonBar ribbon) {
	}
	
	@Override
	public void UpdateRibbonBar(String newCurrentRibbonLocation, String newMcuButtonLbl, String newProjectButtonLbl,
			String newConfigurationButtonLbl) {

	}

	@Override
	public String getPathName() {
		return "";
	}

	@Override
	public String getViewName() {
		return getName();
	}
	
	@Override
	public boolean isVisible() {
		return false;
	}
	
	@Override
	public void addToToolBar(IPluginToolBar clToolBar) {
		// Inserts the toolbar at a fixed slot in the host toolbar instead of appending it.
		clToolBar.addCustomToolBar(m_clIpManagerToolBar, IpManagerMenuPositionCte);
	}
	
	@Override
	public void addToMenuBar(IPluginMenuBar menu) {
	}
	
	@Override
	public void addToOutputTab(JTabbedPane outputTab) {
	}
	
	@Override
	public String getName() {
		return "Configuration";
	}
	
	@Override
	public void resize() {
	}
		
	/**
	 * Renders the panel off screen at the requested width and its preferred height; for example, a
	 * width of 800 and a preferred height of 600 give an 800x600 image.
	 */
	@Override
	public RenderedImage getOverviewImage(JPanel panel, Dimension dim) {
		// This image type has no alpha channel, so the background is filled with white before the
		// panel is painted.
		BufferedImage tamponSauvegarde = new BufferedImage(dim.width, panel.getPreferredSize().height, BufferedImage.TYPE_3BYTE_BGR);
		Graphics g2d = tamponSauvegarde.getGraphics();
		g2d.setColor(STGraphicChart.WhiteBG.getColor());
		g2d.fillRect(panel.getX(), panel.getY(), dim.width, panel.getHeight());
		// Resizes the panel to the image size before paintAll so its layout covers the whole
		// buffer.
		panel.setSize(new Dimension(dim.width, panel.getPreferredSize().height));
		panel.paintAll(g2d);
		g2d.dispose();
		return tamponSauvegarde;
	}
	
	@Override
	public boolean generateTextReport(PrintWriter out) {
		// Not implemented
		return false;
	}
	
	/**
	 * Appends chapters and returns the last chapter number used; an input of 3 gives IP chapter 4,
	 * system chapter 5, and the view pages continue from 6 through OverviewsReport.
	 */
	@Override
	public int generatePdfReport(Document document, int chapterNb) {
		
		try {
			document.newPage();
			
			// Add IP Configuration
			Paragraph titleIpConfig = new Paragraph("IPs and Middleware Configuration", ReportFormatManager.chapterTitleFont);
	        chapterNb++;
	        Chapter chapter = new Chapter(titleIpConfig, chapterNb);
	        chapter.setNumberDepth(1);
	        
	        
			// Each report is wrapped on its own, so an exception from one IP's report is logged
			// and the remaining IPs are still written.
			for (IPUIPlugin ipuip : getUsedIPUIPlugins()) {
		        try {
					ipuip.getReport(chapter);
				} catch(Exception ex) {
					log.fatal("Exception caught", ex);
				}
			}
			// The same note object is added to both chapters, as the marker legend for
			// user-modified values.
			Paragraph note = new Paragraph("\n * User modified value", ReportFormatManager.boldTextFont);
	        chapter.add(note);
	        document.add(chapter);
	        
			document.newPage();				
			// Add System Configuration
			Paragraph titleSysConfig = new Paragraph("System Configuration", ReportFormatManager.chapterTitleFont);
	        chapterNb++;
	        chapter = new Chapter(titleSysConfig, chapterNb);
	        chapter.setNumberDepth(1);
	        // Add GPIO settings
			IPReport.addGPIOSection(chapter);
			// Add DMA Settings
			for(DMAService dma : MxSystem.getMxMcu().getDmaSet().getDMAServiceList()){
				IPReport.addDMASection(dma.getInstanceName(), chapter);
			}
			// Add NVIC settings
			IPReport.addNVICSection(chapter);
			chapter.add(note);
			document.add(chapter);
	        
			// Add system category view
			ArrayList<String> listPredefinedViews = pluginManagement.getSystemViewPanel().getListViews();
			// The size is captured from the first view only, so every rendered view image uses the
			// same dimensions.
			boolean dimSystemViewFixed = false;
			Dimension dimSystemView = new Dimension();
			
			// Records which view button was selected so that it can be reselected after all views
			// have been rendered.
			String initButtonPredefinedView = pluginManagement.getSystemViewPanel().switchViewButtonName(pluginManagement.getSystemViewPanel().getTypeView());
			for(String predefinedView : listPredefinedViews) {
				// view without filter
				if (!pluginManagement.getSystemViewPanel().isSelectedOneButtonView(predefinedView)) {
					pluginManagement.getSystemViewPanel().selectOneButtonView(predefinedView);
				}
				if(!dimSystemViewFixed){
					dimSystemView = pluginManagement.getSystemViewPanel().getPreferredSize();
					dimSystemViewFixed = true;
				}
				String nameView;
				// Marks the by-category view as the current one in its title.
				if(predefinedView.equals(pluginManagement.getByCategoryView())){
					nameView = predefinedView + " : Current";
				} else {
					nameView = predefinedView;
				}
				chapterNb = OverviewsReport.generatePdfSystemView(document, chapterNb, this, pluginManagement.getSystemViewPanel(), nameView, dimSystemView);
				// only for view by category activate filters
				if(predefinedView.equals(pluginManagement.getByCategoryView())){
					// save active filters
					pluginManagement.getSystemViewPanel().getPredefinedViews().saveInitListFilters();
					// if filters are active, also render the view without them
					if(pluginManagement.getSystemViewPanel().getPredefinedViews().isFilterActivated()) {
						// view with no filter
						pluginManagement.getSystemViewPanel().getPredefinedViews().setNoFilterActivated();
						// refresh view
						pluginManagement.getSystemViewPanel().selectOneButtonView(predefinedView);
						nameView = predefinedView + " : Without filters";
						chapterNb = OverviewsReport.generatePdfSystemView(document, chapterNb, this, pluginManagement.getSystemViewPanel(), nameView, dimSystemView);
						// restore active filters
						pluginManagement.getSystemViewPanel().getPredefinedViews().getInitFilter();
						// save of activated filters
						pluginManagement.getSystemViewPanel().getPredefinedViews().saveListFiltersCategoryStatus();
						// refresh view
						pluginManagement.getSystemViewPanel().selectOneButtonView(predefinedView);
					}
					// generate all saved filters views
					for(Filter f: pluginManagement.getSystemViewPanel().getPredefinedViews().getListSavedFilters()) {
						// Each saved filter is loaded in turn and its view rendered, so the panel
						// is left showing the last saved filter until the restore below.
						pluginManagement.getSystemViewPanel().getPredefinedViews().loadFilter(f.getFilterName());
						nameView = predefinedView + " : Filtered view " + f.getFilterName();
						chapterNb = OverviewsReport.generatePdfSystemView(document, chapterNb, this, pluginManagement.getSystemViewPanel(), nameView, dimSystemView);
					}
				}	
			}
			// restore initial filters
			pluginManagement.getSystemViewPanel().getPredefinedViews().getInitFilter();
			pluginManagement.getSystemViewPanel().getPredefinedViews().saveListFiltersCategoryStatus();
			pluginManagement.getSystemViewPanel().selectOneButtonView(initButtonPredefinedView);
		} catch (DocumentException ex) {
			log.fatal("Exception caught", ex);
		}
				
        return chapterNb;
	}
	
	/**
	 * Builds the list in two passes: used IPs first, excluding middlewares, DMA and NVIC, then
	 * used middlewares, which fixes the order of the report sections.
	 */
	private List<IPUIPlugin> getUsedIPUIPlugins() {
		List<IPUIPlugin> usedIPUIPlugins = new ArrayList<>();
		for (IP ip : MxSystem.getMxMcu().getListOfIP()){
			if (ip.isUsed() && !(ip instanceof Middleware) && !ip.isDMA() && !(ip instanceof NVICService)){
				// getIPUIPlugin returns null when no registered plugin accepts the instance name,
				// so the list can contain null entries.
				usedIPUIPlugins.add(getIPUIPlugin(ip));
			}
		}
		for (Middleware mw : MxSystem.getMxMcu().getMiddlewares()) {
			if (mw.isUsed()) {
				usedIPUIPlugins.add(getIPUIPlugin(mw));
			}
		}
		return usedIPUIPlugins;
	
	}
	
	/**
	 * Takes the first registered plugin that accepts the instance name and creates a fresh
	 * instance of its class through the no-arg constructor, bound to the current MCU, the IP and
	 * its name.
	 */
	private IPUIPlugin getIPUIPlugin(IP ip) {
		IPUIPlugin pluginIp = null;
		for (IPUIPlugin plugin : IpPluginManagement.getListOfPluginIP()) {
			String ipName = ip.getInstanceName();
			if (!plugin.isAvaibleFor(ipName))
				continue;
			try {
				// Each call creates a new object, so the report never changes the registered
				// prototype plugins.
				pluginIp = plugin.getClass().newInstance();
				pluginIp.setMcu(MxSystem.getMxMcu());
				pluginIp.setIP(MxSystem.getMxMcu().getIP(ipName));
				pluginIp.setName(ipName);
			} catch (InstantiationException | IllegalAccessException ex) {
				log.fatal("Exception caught", ex);
			}
			// Stops after the first match even when instantiation failed, so later matching
			// plugins are not tried and null is returned.
			break;
		}
		return pluginIp; 
	}
	
	@Override
	public HashMap<String, HashMap<String,String>> generateCode(String strPathFile, IProgressBarMonitor monitor) {
		// Returns null when getUI has never built the management object.
		if (pluginManagement != null)
			return pluginManagement.generateCode(strPathFile, monitor);
		return null;
	}
	
	@Override
	public void skipToError(String error) {
	}

	public void setSpecificCodeInputs(){
		pluginManagement.setSpecificCodeInputs();
	}
	
	@Override
	public Object getSpecificTask(int iTypeTask, Object clParamTask){
		// Dispatches on a numeric task code; codes 1 and 2 return panels, 3 refreshes every
		// diagram, and 4 and 5 share one branch.
		switch(iTypeTask){

		case 1:
			// return the system view panel
			return pluginManagement.getSystemViewPanel();

		case 2:
			// return an IP panel
			return pluginManagement.getipConfPanel((String) clParamTask);

		case 3: 
			pluginManagement.updateAllDiagram();
			return null;
		
		case 4:
		case 5:
			// return the Ips List containing the errors to be reported in GUI tree
			if (pluginManagement.getSystemViewPanel().getPredefinedViews() != null) {
				return pluginManagement.getSystemViewPanel().getPredefinedViews().getErrorIpsList();
			}
			break;

		default:
			

		}
		return null;
	}

	/**
	 * Starts the main application, then registers a fresh instance of this view as a debug plugin
	 * view.
	 */
	public static void main(String[] args) {
		Object clObject = null;
		MicroXplorer.main(args);
		try {			
			clObject = IPPluginView.class.newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			log.fatal("Exception caught", ex);
		}
		if(clObject!=null)
			PluginManage.addDebugPluginView((PluginView) clObject);
	}
	
	/**
	 * Works like main, and also registers the given IP plugin class for the matching IP name, but
	 * only when the view was created.
	 */
	public static void debugIpPlugin(String[] args, Class ipPluginClass, String ipMatch) {
		Object clObject = null;
		MicroXplorer.main(args);
		try {			
			clObject = IPPluginView.class.newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			log.fatal("Exception caught", ex);
		}
		if(clObject!=null) {
			PluginManage.addDebugPluginView((PluginView) clObject);
			IpPluginManagement.registerViewForDebug(ipPluginClass, ipMatch);
		}
	}
	
	@Override
	public void activatePlugin() {
		// ensure at least one update is made after plugin activation
		if (pluginManagement != null) {
			// Sets the control flag only around this single refresh, so that diagram update runs
			// under the flag and the flag is reset afterwards.
			BlockDiagram.setControlRefParamUpdate();
			pluginManagement.updateAllDiagram();
			BlockDiagram.resetControlRefParamUpdate();
		}
		m_clIpManagerToolBar.setVisible(true);
	}

	@Override
	public void deactivatePlugin() {
		// disable diagram updates
		if (pluginManagement != null) {
			// Skipped when the view was never built, but the toolbar is still hidden in that case.
			pluginManagement.deactivateDiagram();
		}
		m_clIpManagerToolBar.setVisible(false);
	}

	// specific plugin load config
	@Override
	public void loadConfig(String path) {
		super.loadConfig(path);
		//Load of IPManager informations	
		//	Load of filter list 		
		//	read saved filters list
		String fileName = MxSystem.getMxSystem().getProperty("IPManager.SavedFiltersListCte", "");
		ArrayList<Filter> tabFilter = null;
		if (!fileName.equals("")) {
			FileInputStream fis = null;
			try
			{     
			  fis = new FileInputStream(fileName);
			  ObjectInputStream ois = null;
			  try {
				  ois = new ObjectInputStream(fis);
				  // Any read or deserialization error is only logged, so tabFilter stays null and
				  // the saved filters on screen are left unchanged.
				  tabFilter = (ArrayList<Filter>)ois.readObject(); 
			  }
			  catch(Exception e)
			  {
				  log.info(e);
			  }
			  finally {
				  try {
					  if (ois != null) {
						  ois.close();
					  }
				  }
				  catch(Exception e)
				  {
					 log.info(e); 
				  }
			  }	  
			}
			catch(Exception e)
			{
			  log.info(e); 
			}
			finally {
				  try {
					  if (fis != null) {
						  fis.close();
					  }
				  }
				  catch(Exception e)
				  {
					 log.info(e); 
				  }
			  }
		}
		// set saved filters to inter face
		if (tabFilter != null) {			
			// Requires pluginManagement to exist, because getUI must have run before a
			// configuration is loaded.
			pluginManagement.getSystemViewPanel().getPredefinedViews().setListSavedFiltersInIoc(tabFilter);
		}
	}

	// specific plugin save config
	@Override
	public void saveConfig(String path) {
		super.saveConfig(path);
		//    	save of IPManager informations	
		//		save of filters list into "<path>_serial.ser"
		if (pluginManagement.getSystemViewPanel().getPredefinedViews() != null) {
			if (!pluginManagement.getSystemViewPanel().getPredefinedViews().getListSavedFilters().isEmpty()) {
				// check if folder have to be created 
				File f = (new File(path)).getParentFile();
				if (!f.exists()) {
					f.mkdirs();
				}
				FileOutputStream fs = null;
				try {
					// The file name is the project path plus a suffix; for example, proj/board
					// becomes proj/board_serial.ser.
					fs = new FileOutputStream(path + "_serial" + ".ser");
					// remember the filters file name in the system properties
					MxSystem.getMxSystem().setProperty("IPManager.SavedFiltersListCte", path + "_serial" + ".ser");
					// write object
					ObjectOutputStream os = null;
					try {
						os = new ObjectOutputStream (fs);
						os.writeObject(pluginManagement.getSystemViewPanel().getPredefinedViews().getListSavedFilters());
						// save buffer to file
						os.close();

					}
					catch(Exception e)
					{
						log.info(e); 
					}
					finally {
						try {
							if (os != null) {
								os.close();
							}
						}
						catch(Exception e)
						{
							log.info(e); 
						}
					}
				}
				catch(Exception e)
				{
					log.info(e);
				}
				finally {
					try {
						if (fs != null) {
							fs.close();
						}
					}
					catch(Exception e)
					{
						log.info(e);
					}
				}
			}
		}	
	}
	/*****************************************************************
	 * propertyChange()
	 *****************************************************************/
	/**
	 * Called when MxSystem properties are changed.
	 * @param event the property change event
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		log.debug("Start propertyChange IPPluginView: "+event.getPropertyName());
		//Event generated from system
		if(event.getSource() instanceof MxSystem) {
			String eventName = event.getPropertyName();
			switch (eventName) {
			// If microXplorer open new project
			case "EventMxSystemStartNewProject":
				// clean structure in case of new project open
				ConstantTableModel.data.clear();
				ConstantTableModel.firstCall  = 0;
				ConstantTableModel.isEditable.clear();
				MxSystem.getMxSystem().getDefines().clear();
				break;
			case "EventMcuAddThirdParty":
				// The new value is the list of added third-party instance names; each ThirdPartySw
				// found has its plugin folder loaded when that folder exists.
				List<String> listeThirdParty = (List<String>)event.getNewValue();
				for (String trdParty : listeThirdParty) {
					IP cur = MxSystem.getMxMcu().getIP(trdParty);
					if(cur != null && cur instanceof ThirdPartySw) {
						ThirdPartySw sw = (ThirdPartySw) cur;
						// getDbPath is concatenated directly, so it must end with a path separator
						// for this folder path to resolve.
						String pluginPath = sw.getDbPath()+"plugins/ip/";
						File pluginFile = new File(pluginPath);
						if(pluginFile.isDirectory()){
						// Load plug-ins configuration
							pluginManagement.addPlugins(pluginFile, true);
						}
							
					}

				}
				
				break;
			case "EventMxSystemCloseProject":
				//close the IP manager plugin if the project is closed
				deactivatePlugin();
				// clean structure in case of new project open
				
				ConstantTableModel.data.clear();
				ConstantTableModel.firstCall  = 0;
				ConstantTableModel.isEditable.clear();
				MxSystem.getMxSystem().getDefines().clear();
				break;

			case "EventGuiConfigurationError":
				// equals(true) compares with Boolean.TRUE, so any other value, including the
				// string "true", clears the error flag.
				if(event.getNewValue().equals(true)) {
					setPluginError(true);
				}
				else {
					setPluginError(false);
				}
				break;
			default:
				
				break;
			}
			
		}
		log.debug("End propertyChange IPPluginView: "+event.getPropertyName());
	}
	
	/**
	 * Created as a field initializer so it exists before the constructor attaches it to the expand
	 * button.
	 */
	private ActionListener clExpandAllListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent clActionEvent) {
			if (pluginManagement != null) {
			}
		}
	};
	private ActionListener clCollapseAllListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent clActionEvent) {
			if (pluginManagement != null) {			
			}
		}
	};
	
	
}
