/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.maingui;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfWriter;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.IPluginColorsManager;
import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.IProgressBarMonitor;
import com.st.microxplorer.plugin.PluginView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** the main window: toolbar, IP list, system view, IP panel, progress bar and the project menu */
public class MainFrame implements IMainFrame, IPluginMainPanel, IPluginToolBar, IProgressBarMonitor, PropertyChangeListener {
	static final Logger log = Logger.getLogger(MainFrame.class.getName());
	private final JFrame frame = new JFrame();
	private final JPanel toolBars = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JPanel ipList = new JPanel();
	private final JScrollPane systemView = new JScrollPane();
	private final JScrollPane ipPanel = new JScrollPane();
	private final JProgressBar progressBar = new JProgressBar(0, 100);
	private PluginView pluginView;
	private String projectPath = "";

	MainFrame() {
		JMenu menu = new JMenu("File");
		item(menu, "New project", () -> newProject());
		item(menu, "Open project", () -> choose(JFileChooser.FILES_ONLY, false, this::openProject));
		item(menu, "Import project", () -> choose(JFileChooser.FILES_ONLY, false, this::importProject));
		item(menu, "Save project", () -> choose(JFileChooser.FILES_ONLY, true, this::saveProject));
		item(menu, "Close project", () -> closeProject());
		item(menu, "Add pack", () -> choose(JFileChooser.DIRECTORIES_ONLY, false, path -> addPack(new File(path))));
		item(menu, "Generate report", () -> choose(JFileChooser.FILES_ONLY, true, this::generateReport));
		item(menu, "Generate code", () -> choose(JFileChooser.DIRECTORIES_ONLY, false, this::generateCode));
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		frame.setJMenuBar(menuBar);
		ipList.setLayout(new BoxLayout(ipList, BoxLayout.Y_AXIS));
		JSplitPane right = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, systemView, ipPanel);
		right.setResizeWeight(0.6);
		frame.add(toolBars, BorderLayout.NORTH);
		JPanel left = new JPanel(new BorderLayout());
		left.add(ipList, BorderLayout.NORTH);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(left), right);
		main.setDividerLocation(180);
		frame.add(main, BorderLayout.CENTER);
		frame.add(progressBar, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(1280, 800);
		MxSystem.getMxSystem().addPropertyChangeListener(this);
		refresh();
	}

	/** runs the task on the event thread and waits for it */
	public static void onEventThread(Runnable task) {
		if (SwingUtilities.isEventDispatchThread()) {
			task.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(task);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private void item(JMenu menu, String name, Runnable action) {
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	private void choose(int mode, boolean save, Consumer<String> action) {
		JFileChooser chooser = new JFileChooser(projectPath.isEmpty() ? null : new File(projectPath).getParentFile());
		chooser.setFileSelectionMode(mode);
		int answer = save ? chooser.showSaveDialog(frame) : chooser.showOpenDialog(frame);
		if (answer == JFileChooser.APPROVE_OPTION)
			action.accept(chooser.getSelectedFile().getAbsolutePath());
	}

	@Override
	public JFrame getRootFrame() {
		return frame;
	}

	@Override
	public IPluginColorsManager getColorsManager() {
		return null;
	}

	@Override
	public void addCustomToolBar(JToolBar toolBar, int position) {
		toolBars.add(toolBar, Math.min(position, toolBars.getComponentCount()));
	}

	@Override
	public void setProgress(int percent) {
		progressBar.setValue(percent);
	}

	public PluginView getPluginView() {
		return pluginView;
	}

	/** registers the view, which loads its part of the project already open */
	public void setPluginView(PluginView view) {
		pluginView = view;
		if (!projectPath.isEmpty())
			view.loadConfig(projectPath);
		refresh();
	}

	public void newProject() {
		onEventThread(() -> {
			for (IP ip : MxSystem.getMxMcu().getListOfIP())
				for (RefParameter parameter : ip.getRefParameters()) {
					parameter.setAttribute("Value", parameter.getAttribute("Default"));
					parameter.setAttribute("Changed", null);
				}
			projectPath = "";
			ipPanel.setViewportView(null);
			MxSystem.getMxSystem().fire("EventMxSystemStartNewProject", null);
			// as on Open, where the plug-in leaves its diagram on EventMxSystemChangeProject before activatePlugin
			if (pluginView != null) {
				pluginView.deactivatePlugin();
				pluginView.activatePlugin();
			}
		});
	}

	public void openProject(String path) {
		onEventThread(() -> {
			if (load(path, "EventMxSystemChangeProject") && pluginView != null)
				pluginView.activatePlugin();
		});
	}

	public void importProject(String path) {
		onEventThread(() -> load(path, "EventMxSystemImportProject"));
	}

	private boolean load(String path, String eventName) {
		try {
			MxSystem.getMxSystem().load(path);
		} catch (Exception ex) {
			log.error("Can't load project " + path, ex);
			return false;
		}
		projectPath = path;
		MxSystem.getMxSystem().fire(eventName, path);
		if (pluginView != null)
			pluginView.loadConfig(path);
		return true;
	}

	public void saveProject(String path) {
		onEventThread(() -> {
			if (pluginView != null)
				pluginView.saveConfig(path);
			try {
				MxSystem.getMxSystem().save(path);
				projectPath = path;
			} catch (Exception ex) {
				log.error("Can't save project " + path, ex);
			}
			refresh();
		});
	}

	public void closeProject() {
		onEventThread(() -> {
			MxSystem.getMxSystem().fire("EventMxSystemCloseProject", null);
			MxSystem.getMxMcu().clear();
			MxSystem.getMxSystem().clear();
			projectPath = "";
			ipPanel.setViewportView(null);
		});
	}

	public void addPack(File folder) {
		onEventThread(() -> {
			MxSystem.getMxMcu().addThirdParty(folder);
			MxSystem.getMxSystem().fire("EventMcuAddThirdParty", Collections.singletonList(folder.getName()));
		});
	}

	public void generateReport(String path) {
		onEventThread(() -> {
			Document document = new Document();
			try (FileOutputStream out = new FileOutputStream(path)) {
				PdfWriter.getInstance(document, out);
				document.open();
				pluginView.generatePdfReport(document, 0);
				document.close();
			} catch (Exception ex) {
				log.error("Can't write report " + path, ex);
			}
		});
	}

	/** writes the plug-in's code inputs and the user constants into one header of the folder */
	public void generateCode(String folder) {
		onEventThread(() -> {
			pluginView.setSpecificCodeInputs();
			HashMap<String, HashMap<String, String>> inputs = pluginView.generateCode(folder, this);
			try (PrintWriter out = new PrintWriter(new File(folder, "mx_config.h"), "UTF-8")) {
				if (inputs != null)
					for (Map.Entry<String, HashMap<String, String>> ip : inputs.entrySet())
						for (Map.Entry<String, String> parameter : ip.getValue().entrySet())
							out.println("#define " + ip.getKey() + "_" + parameter.getKey() + " " + parameter.getValue());
				for (Map.Entry<String, String> define : MxSystem.getMxSystem().getDefines().entrySet())
					out.println("#define " + define.getKey() + " " + define.getValue());
			} catch (Exception ex) {
				log.error("Can't write code in " + folder, ex);
			}
		});
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		SwingUtilities.invokeLater(this::refresh);
	}

	/** redraws the IP list (IPs in error red) and the title; shows the system view while a project is open */
	public void refresh() {
		List<?> errors = pluginView == null ? null : (List<?>) pluginView.getSpecificTask(4, null);
		Component view = pluginView == null || MxSystem.getMxMcu().getListOfIP().isEmpty() ? null
				: (Component) pluginView.getSpecificTask(1, null);
		if (systemView.getViewport().getView() != view)
			systemView.setViewportView(view);
		ipList.removeAll();
		for (IP ip : MxSystem.getMxMcu().getListOfIP()) {
			JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
			JCheckBox used = new JCheckBox("", ip.isUsed());
			used.addActionListener(e -> ip.setUsed(used.isSelected()));
			JLabel name = new JLabel(ip.getInstanceName());
			if (errors != null && errors.contains(ip.getInstanceName()))
				name.setForeground(Color.RED);
			name.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (pluginView != null)
						ipPanel.setViewportView((Component) pluginView.getSpecificTask(2, ip.getInstanceName()));
				}
			});
			row.add(used);
			row.add(name);
			ipList.add(row);
		}
		ipList.revalidate();
		ipList.repaint();
		frame.setTitle("MicroXplorer - " + (projectPath.isEmpty() ? "no project" : projectPath)
				+ (pluginView != null && pluginView.isPluginError() ? " - configuration error" : ""));
	}
}
