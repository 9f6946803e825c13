/*
 * Lays out the system view: a row of toggle buttons that choose between the category and
 * alphabetical views, the PredefinedViews panel, and a panel with one button per used IP.
 * drawBlocks rebuilds that panel from the MCU's IP list each time the view changes. Clicking a
 * block finds the plug-in that serves the IP through getPlugin, builds its panel and opens it in a
 * window. generateCode walks the same IP list to gather each used IP's code inputs from a newly
 * set-up plug-in, reporting progress as it goes.
 */
package com.st.microxplorer.plugins.ipmanager.gui;

import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * 
 * The system view: a button a predefined view, the filters, and a block for each used IP
 *
 */
public class BlockDiagram extends JPanel {
	static final Logger log = Logger.getLogger(BlockDiagram.class.getName());
	private static final long serialVersionUID = 1L;
	private static final String ByCategoryViewCte = "By Category";
	private static final String AlphabeticalViewCte = "Alphabetical";
	/**
	 * while set, a full update drops every status before it checks the used IPs again
	 */
	private static boolean controlRefParamUpdate = false;
	private final ArrayList<String> listViews = new ArrayList<>(Arrays.asList(ByCategoryViewCte, AlphabeticalViewCte));
	private final List<JToggleButton> viewButtons = new ArrayList<>();
	private final Mcu mcu;
	private List<IPUIPlugin> listOfPluginIP;
	/**
	 * Index into listViews: 0 for By Category and 1 for Alphabetical, matching the order of
	 * viewButtons.
	 */
	private int typeView = 0;
	private final PredefinedViews predefinedViews;
	private final JPanel blocksPanel = new JPanel();
	private JPanel ipConfpanel;

	public BlockDiagram(Mcu mcu, List<IPUIPlugin> listOfPluginIP) {
		super(new BorderLayout());
		this.mcu = mcu;
		this.listOfPluginIP = listOfPluginIP;
		setBackground(STGraphicChart.WhiteBG.getColor());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup group = new ButtonGroup();
		for (String view : listViews) {
			// Only the first button starts selected, because viewButtons is still empty on the
			// first pass; the ButtonGroup then keeps one button selected at a time.
			JToggleButton button = new JToggleButton(view, viewButtons.isEmpty());
			button.addActionListener(e -> selectOneButtonView(view));
			group.add(button);
			buttons.add(button);
			viewButtons.add(button);
		}
		predefinedViews = new PredefinedViews(mcu, this);
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		top.add(buttons);
		top.add(predefinedViews);
		blocksPanel.setOpaque(false);
		blocksPanel.setLayout(new BoxLayout(blocksPanel, BoxLayout.Y_AXIS));
		top.add(blocksPanel);
		add(top, BorderLayout.NORTH);
	}

	/**
	 * The flag is static, so it is shared by every diagram; only these three static methods read
	 * or change it.
	 */
	public static void setControlRefParamUpdate() {
		controlRefParamUpdate = true;
	}

	public static void resetControlRefParamUpdate() {
		controlRefParamUpdate = false;
	}

	public static boolean isControlRefParamUpdate() {
		return controlRefParamUpdate;
	}

	public void setListOfPluginIP(List<IPUIPlugin> listOfPluginIP) {
		this.listOfPluginIP = listOfPluginIP;
	}

	public PredefinedViews getPredefinedViews() {
		return predefinedViews;
	}

	public ArrayList<String> getListViews() {
		return listViews;
	}

	public String getByCategoryView() {
		return ByCategoryViewCte;
	}

	/**
	 * @return the index of the selected view
	 */
	public int getTypeView() {
		return typeView;
	}

	public String switchViewButtonName(int view) {
		return listViews.get(view);
	}

	public boolean isSelectedOneButtonView(String view) {
		return listViews.indexOf(view) == typeView;
	}

	/**
	 * selects the view and draws it again
	 */
	public void selectOneButtonView(String view) {
		// An unknown view name gives index -1, which falls back to 0, the category view.
		typeView = Math.max(0, listViews.indexOf(view));
		viewButtons.get(typeView).setSelected(true);
		drawBlocks();
	}

	/**
	 * builds the blocks of the used IPs: by category in titled panels of the shown categories, or sorted by name
	 */
	public void drawBlocks() {
		blocksPanel.removeAll();
		// Compared by index, so this check holds only while listViews keeps its order.
		boolean byCategory = typeView == listViews.indexOf(ByCategoryViewCte);
		predefinedViews.showFilters(byCategory);
		// A TreeMap orders the group panels by category name; in the alphabetical view, every
		// block goes into the single "Alphabetical" group.
		Map<String, JPanel> groups = new TreeMap<>();
		List<IP> used = new ArrayList<>();
		for (IP ip : mcu.getListOfIP())
			if (ip.isUsed())
				used.add(ip);
		if (!byCategory)
			used.sort((ip1, ip2) -> ip1.getInstanceName().compareToIgnoreCase(ip2.getInstanceName()));
		for (IP ip : used) {
			String category = byCategory ? String.valueOf(ip.getCategory()) : AlphabeticalViewCte;
			if (byCategory && !predefinedViews.isCategoryShown(category))
				continue;
			JPanel group = groups.computeIfAbsent(category, name -> {
				// Zero rows with four columns lets the grid grow in rows of four blocks.
				JPanel panel = new JPanel(new GridLayout(0, 4, 5, 5));
				panel.setBackground(STGraphicChart.WhiteBG.getColor());
				panel.setBorder(byCategory ? BorderFactory.createTitledBorder(name) : BorderFactory.createEmptyBorder(5, 5, 5, 5));
				return panel;
			});
			JButton block = new JButton(ip.getInstanceName());
			String status = predefinedViews.getStatus(ip.getInstanceName());
			// A non-empty status from PredefinedViews marks the block red, with the status as its
			// tooltip.
			if (!status.isEmpty()) {
				block.setBackground(Color.RED);
				block.setToolTipText(status);
			}
			block.addActionListener(e -> getIPConfigPanel(ip.getInstanceName(), true));
			group.add(block);
		}
		for (JPanel group : groups.values())
			blocksPanel.add(group);
		revalidate();
		repaint();
	}

	/**
	 * lays the view out before it is painted, as for the report's picture
	 */
	@Override
	public void paintAll(Graphics g) {
		// Validating first lays out the children added since the last layout, so painting outside
		// the screen still draws them in place.
		validate();
		super.paintAll(g);
	}

	/**
	 * @return the plug-in that serves the IP, set up with the MCU, the IP, its name and this diagram
	 */
	public IPUIPlugin getPlugin(String ipName) {
		// The first plug-in that claims the IP wins, and a new instance is made through its
		// no-argument constructor so each call gets fresh state; if that fails, the error is
		// logged and the next plug-in is tried.
		for (IPUIPlugin plugin : listOfPluginIP) {
			if (!plugin.isAvaibleFor(ipName))
				continue;
			try {
				IPUIPlugin pluginIp = plugin.getClass().getDeclaredConstructor().newInstance();
				pluginIp.setMcu(mcu);
				pluginIp.setIP(mcu.getIP(ipName));
				pluginIp.setName(ipName);
				pluginIp.setDiagram(this);
				return pluginIp;
			} catch (ReflectiveOperationException ex) {
				log.fatal("Exception caught", ex);
			}
		}
		// null when no plug-in claims the IP or none of those that do could be built.
		return null;
	}

	/**
	 * builds the configuration panel of the IP, and shows it in a window when show is true
	 */
	public void getIPConfigPanel(String ipName, boolean show) {
		IPUIPlugin plugin = getPlugin(ipName);
		// The panel is kept even when it is not shown, so getipConfpanel can hand it out; without
		// a plug-in, it is left null.
		ipConfpanel = plugin == null ? null : plugin.getPanel();
		if (show && ipConfpanel != null) {
			JFrame window = new JFrame(ipName + " Configuration");
			window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			window.add(ipConfpanel);
			window.setSize(600, 500);
			// Without a main frame, the window is centred on the screen.
			window.setLocationRelativeTo(MicroXplorer.getIMainFrame() == null ? null : MicroXplorer.getIMainFrame().getRootFrame());
			window.setVisible(true);
		}
	}

	public JPanel getipConfpanel() {
		return ipConfpanel;
	}

	/**
	 * @return for each used IP, the code inputs of its plug-in under the IP's name
	 */
	public HashMap<String, HashMap<String, String>> generateCode(String strPathFile, IProgressBarMonitor monitor) {
		HashMap<String, HashMap<String, String>> inputs = new HashMap<>();
		List<IP> ips = mcu.getListOfIP();
		for (int i = 0; i < ips.size(); i++) {
			IP ip = ips.get(i);
			// Unused IPs and IPs without a plug-in add no entry, but they still advance the
			// progress.
			IPUIPlugin plugin = ip.isUsed() ? getPlugin(ip.getInstanceName()) : null;
			HashMap<String, String> ipInputs = plugin == null ? null : plugin.generateCode(strPathFile, monitor);
			if (ipInputs != null)
				inputs.put(ip.getInstanceName(), ipInputs);
			if (monitor != null)
				monitor.setProgress((i + 1) * 100 / ips.size());
		}
		return inputs;
	}
}
