/*
 * Keeps one static list of IP UI plugins shared by every instance, fills it through a lazily
 * created PluginManager, and shows it in a BlockDiagram placed in a scrolling panel. Each
 * constructor discovers plugins, and createSplitePane or createSystemView then builds the diagram
 * and hands it to every plugin. The methods that use the diagram dereference it directly, so one
 * of those two builders must run first. updateAllDiagram registers the instance as an MxSystem
 * property listener, deactivateDiagram removes it, and propertyChange refreshes the views on MCU
 * and project events.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.McuChangeEvents;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;
import com.st.microxplorer.stobjects.STScrollPane;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IpPluginManagement implements PropertyChangeListener,MxSystemChangeEvents,GuiChangeEvents {
    final static Logger log = Logger.getLogger(IpPluginManagement.class.getName());
    private static final String APPLICATION_DEBEUG_DIR = "DEBUGDIR";
    private static final String IP_PLUGIN_NO_LOAD ="IP_PLUGIN_NOLOAD";
    /**
     * Created on first use by a constructor or by registerViewForDebug, and shared by all
     * instances and by the plugins' diagrams.
     */
    private static List<IPUIPlugin> listOfPluginIP;
    private static PluginManager pluginManager;

    /**
     * Marks that pluginManager was created, so getPluginManager builds it once and then hands back
     * the same object.
     */
    private static boolean pluginManagerInitialized = false;

 
   	private IPluginColorsManager	colorsManager;   
    
	/**
	 * Main strut panel in which all the actual display is performed
	 */
	private JPanel ParamConfigPanel;
	
	private JPanel peripheralPanel = null;
    private BlockDiagram diagram;
    private IPluginMainPanel parentPanel;

    /**
     * Chains through the colors-manager constructor, so plugin discovery has already run before
     * parentPanel is set.
     */
    public IpPluginManagement(IPluginMainPanel parentPanel){
    	this(parentPanel.getColorsManager());
    	this.parentPanel=parentPanel;
    }

    /**
     * Component listener with empty handlers
     */
    class PeripheralPanelComponentListener implements ComponentListener, McuChangeEvents {
        @Override
        public void componentResized(ComponentEvent e) {
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

        @Override
        public void componentHidden(ComponentEvent e) {
        }
    }


    public IpPluginManagement(){
    	if (listOfPluginIP==null)
    		listOfPluginIP = new ArrayList<>();
		// The discovered plugins are inserted at index 0, ahead of any plugins already added by
		// registerViewForDebug or by an earlier instance.
		listOfPluginIP.addAll(0,(getPluginManager().discoverPlugins(this,isDebugMode(), MicroXplorer.getApplicationInstallationPath(),getIPPluginNoLoad())));
    }

    public IpPluginManagement(IPluginColorsManager colorsManager){
    	this();
    	this.colorsManager=colorsManager;
    }
    
    public void addPlugins(File dir){
    	addPlugins(dir,false);
    }
    /**
     * Loads the plugin jars found in the given directory (optionally from temporary copies)
     * and replaces the plugin list with the result
     */
    public void addPlugins(File dir,boolean copy) {
    	// A null dir, or one that listFiles cannot read, throws inside the try. The error is
    	// logged only when dir is non-null.
    	try {
    		// Only the list returned by the last addPlugin call is kept. If dir holds no jar, cur
    		// stays null, the plugin list is left unchanged, and the diagram is still refreshed.
    		List<IPUIPlugin> cur = null;
    		for(File path : dir.listFiles()){
    			if (!path.getName().endsWith(".jar")){
    				continue;
    			}
    			if (copy){
    				// The temp file serves only to locate the temporary directory. The jar is then
    				// copied there under its own name.
    				File tempfile =File.createTempFile(path.getName(), ".jar");
    				tempfile.delete(); //Remove the already create file to add the underscore fix for jar name
    				tempfile = new File(tempfile.getParent()+File.separator+path.getName());
    				tempfile.delete(); // remove the already existing jar
    				// If the same-named file could not be deleted, the copy is skipped and the
    				// existing file is loaded in its place.
    				if (!tempfile.exists()){
    					Files.copy(path.toPath(), tempfile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    				}
    				tempfile.deleteOnExit();
    				path=tempfile;
    			}
    			cur=getPluginManager().addPlugin(this,isDebugMode(), path, getIPPluginNoLoad());
    		}
    		if (cur!=null){
				//Clear the old list before adding the full returned list
				listOfPluginIP.clear();
				listOfPluginIP.addAll(cur);	
    		}
    		// Needs diagram to be built by createSplitePane or createSystemView.
    		diagram.setListOfPluginIP(listOfPluginIP);
    	} catch (Exception ex) {
    		if (dir !=null){
    			log.fatal("Can't load plugins in " + dir.getAbsolutePath(), ex);
    		}
    	}
    }

    /**
     * Centers a new BlockDiagram on a white background inside a GridBag panel and wraps it in a
     * scroll pane in ParamConfigPanel. Each call replaces the previous diagram and panels.
     */
    public void createSplitePane() {
        diagram = new BlockDiagram(MxSystem.getMxMcu(), listOfPluginIP);
        JPanel panDiagram = new JPanel();
        panDiagram.setBackground(STGraphicChart.WhiteBG.getColor());
        panDiagram.setLayout(new GridBagLayout());

        panDiagram.add(diagram, new GridBagConstraints());
        ParamConfigPanel = new JPanel();
        ParamConfigPanel.setLayout(new BorderLayout());

        peripheralPanel = new JPanel();
        peripheralPanel.setLayout(new BorderLayout());

        ParamConfigPanel.add(new STScrollPane(panDiagram), BorderLayout.CENTER);

        // Runs after the diagram exists, so every plugin, including those loaded before the
        // diagram, receives the current diagram.
        setDiagramToPlugins();
    }

	private void setDiagramToPlugins() {
		for(IPUIPlugin plugin : listOfPluginIP){
            plugin.setDiagram(diagram);
        }
	}


    public Component getSplitePane() {
        return ParamConfigPanel;
    }

    protected static PluginManager getPluginManager() {
        if (!pluginManagerInitialized) {
        	pluginManager = new PluginManager();
            pluginManagerInitialized = true;
        }
        return pluginManager;
    }

    /**
     * Returns the live shared list, so changes made by a caller are seen by every instance.
     */
    public static List<IPUIPlugin> getListOfPluginIP(){
    	return listOfPluginIP;
    }

   
   
    /**
     * Instantiates pluginClass through its no-argument constructor and appends it to the end of
     * the shared list. It returns false when the object is not an IPUIPlugin or cannot be created.
     */
    public static boolean registerViewForDebug(Class pluginClass,String ipMatch){
    	if (listOfPluginIP==null)
    		listOfPluginIP = new ArrayList<>();
		try {
			Object obj = pluginClass.newInstance();
			if (!(obj instanceof IPUIPlugin)) return false;
			IPUIPlugin ipPlugin = (IPUIPlugin) obj;
			if (ipPlugin!=null){
				ipPlugin.setIpMatch(ipMatch);
				listOfPluginIP.add(ipPlugin);
				if (log.isDebugEnabled())
					log.debug("Debug Plug-in : "+pluginClass.toString().toLowerCase());
			}
			return true;
		} catch ( InstantiationException | IllegalAccessException ex) {
			return false;
		}
    }
    public void updateBtnsStatus(Map<String,String> map){
    	diagram.getPredefinedViews().updateBtnsStatus(map);
    }

    /**
     * Only the presence of DEBUGDIR counts, and its value is ignored. For example, -DDEBUGDIR=x
     * with no such environment variable still gives true.
     */
    public static boolean isDebugMode(){
    	boolean bDebugOn = true;
		String sPath = System.getenv(APPLICATION_DEBEUG_DIR);
		if (sPath == null){
			sPath=System.getProperty(APPLICATION_DEBEUG_DIR);
		}
		if (sPath==null){
			bDebugOn = false;
		}
		return bDebugOn;
    }
    
    /**
     * The environment variable takes precedence over the system property. When neither is set the
     * result is "", so callers always receive a non-null string.
     */
    public static String getIPPluginNoLoad(){
    	String sPath = System.getenv(IP_PLUGIN_NO_LOAD);
		if (sPath == null){
			sPath=System.getProperty(IP_PLUGIN_NO_LOAD);
		}
		if (sPath==null)
			sPath = "";
    	return sPath;
    }

    public void setSpecificCodeInputs(){
    	diagram.getPredefinedViews().setSpecificCodeInputsForAllPlugins();
    }
   
    /**
     * An MCU with HAL support refreshes every plugin view. Otherwise only the GPIO view is
     * redrawn. The listener is then registered so later MCU events keep the diagram current.
     */
    public void updateAllDiagram() {
    	if (MxSystem.getMxMcu().isHALSupported())
    		diagram.getPredefinedViews().updateAllDiagram();
    	else	// Diagram for LL
    		diagram.getPredefinedViews().updateDiagram("GPIO");
    	MxSystem.getMxSystem().addPropertyChangeListener(this);
    }

    /**
     * Stops event handling and empties peripheralPanel. Nothing is refreshed again until
     * updateAllDiagram is called.
     */
    public void deactivateDiagram() {
    	MxSystem.getMxSystem().removePropertyChangeListener(this);
    	peripheralPanel.removeAll();
    }
    
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Events from other sources are ignored, even when they use one of the property names
		// below.
		if (evt.getSource() instanceof Mcu || evt.getSource() instanceof MxSystem) {
			 switch (evt.getPropertyName()) {
	            case "EventMcuChangeServiceOrMiddleware":
	            	if (MxSystem.getMxMcu().isHALSupported())
	            		diagram.getPredefinedViews().updateAllDiagram();
	            	else	// Diagram for LL
	            		diagram.getPredefinedViews().updateDiagram("GPIO");
	            	
	            break;
	   
	            case "EventMcuChangeMode":
	            	if (MxSystem.getMxMcu().isHALSupported())
	            		diagram.getPredefinedViews().updateAllDiagram();
	            	else	// Diagram for LL
	            		diagram.getPredefinedViews().updateDiagram("GPIO");
	            break;
	
	            case "EventMcuChangeNVICParameter":
	            	if (MxSystem.getMxMcu().isHALSupported())
	            		diagram.getPredefinedViews().updateAllDiagram();
	            	else	// Diagram for LL
	            		diagram.getPredefinedViews().updateDiagram("GPIO");
	            break;
	
	            // A third-party addition refreshes the views only when HAL is supported. Without
	            // HAL nothing is redrawn.
	            case "EventMcuAddThirdParty":
	            	if (MxSystem.getMxMcu().isHALSupported())
	            		diagram.getPredefinedViews().updateAllDiagram();
	            	
	            	
	            break;
	
	            // The listener stays detached after a project change until updateAllDiagram is
	            // called again.
	            case "EventMxSystemChangeProject":            	
	            	deactivateDiagram();
	            break;
	            
	            // Detaching first and then calling updateAllDiagram refreshes the views and leaves
	            // the listener registered once.
	            case "EventMxSystemImportProject":
	            	deactivateDiagram();
	            	updateAllDiagram();
	            	
	            break;
	         }

		}
	}
	
		/**
		 * Builds the same layout as createSplitePane without the white background, replacing
		 * diagram and the panels and passing the new diagram to every plugin.
		 */
		public void createSystemView() {
		diagram = new BlockDiagram(MxSystem.getMxMcu(), listOfPluginIP);
        JPanel panDiagram = new JPanel();
        panDiagram.setLayout(new GridBagLayout());

        panDiagram.add(diagram, new GridBagConstraints());
        
        ParamConfigPanel = new JPanel();
        ParamConfigPanel.setLayout(new BorderLayout());

        peripheralPanel = new JPanel();
        peripheralPanel.setLayout(new BorderLayout());

        STScrollPane blockDiagramScrollPane = new STScrollPane(panDiagram);
        
        ParamConfigPanel.add(blockDiagramScrollPane, BorderLayout.CENTER);

        setDiagramToPlugins();		
	}

	public BlockDiagram getSystemViewPanel() {
		return diagram;
	}
	
	public String getByCategoryView(){
		return diagram.getByCategoryView();
	}
	
	/**
	 * Asks the diagram to build the panel for selectedIP with the false flag, then returns the
	 * panel the diagram now holds.
	 */
	public JPanel getipConfPanel(String selectedIP){
		diagram.getIPConfigPanel(selectedIP,false);
		return diagram.getipConfpanel();
	}
	
	public HashMap<String,HashMap<String,String>> generateCode(String strPathFile,IProgressBarMonitor monitor) {
		return diagram.generateCode(strPathFile,monitor);
	}

}
