/*
 * test helpers that drive the running program on the example project: start launches it once or
 * reopens the project, and the other methods reach the main frame, the plug-in view, the IPs and
 * parameters of the current MCU, and Swing components under a container.
 */
package com.st.microxplorer.plugins.ipmanager;

import com.st.microxplorer.maingui.MainFrame;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Starts the program once with the example project, and opens the example project again for each test.
 */
public class Host {
	public static final String EXAMPLE = "stubs/example.ioc";

	public static IPPluginView start() {
		// only the first call in the JVM launches the program through IPPluginView.main; later
		// calls reopen the example, so each test starts from the file's values.
		if (MicroXplorer.getIMainFrame() == null)
			IPPluginView.main(new String[] { EXAMPLE });
		else
			frame().openProject(EXAMPLE);
		return view();
	}

	public static MainFrame frame() {
		return (MainFrame) MicroXplorer.getIMainFrame();
	}

	public static IPPluginView view() {
		return (IPPluginView) frame().getPluginView();
	}

	public static RefParameter parameter(String ip, String name) {
		for (RefParameter parameter : MxSystem.getMxMcu().getIP(ip).getRefParameters())
			if (parameter.getName().equals(name))
				return parameter;
		// null when the IP has no parameter of that name.
		return null;
	}

	public static IP ip(String name) {
		return MxSystem.getMxMcu().getIP(name);
	}

	/** the components of the given type under the container */
	public static <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		// depth first, a parent before its children, so results follow the order of the component
		// tree.
		for (Component component : container.getComponents()) {
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(find((Container) component, type));
		}
		return found;
	}

	/** closes the next modal dialog and returns its text, while the task runs on the event thread */
	public static String closeDialogOf(Runnable task) throws Exception {
		StringBuilder text = new StringBuilder();
		// polls every 50 ms, at most 200 times (about 10 seconds), until some text is collected;
		// each showing JDialog gives the text of all its labels and is disposed on the event
		// thread.
		Thread closer = new Thread(() -> {
			for (int i = 0; i < 200 && text.length() == 0; i++) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					return;
				}
				for (Window window : Window.getWindows())
					if (window instanceof JDialog && window.isShowing()) {
						for (javax.swing.JLabel label : find((Container) window, javax.swing.JLabel.class))
							text.append(label.getText());
						text.append(' ');
						SwingUtilities.invokeLater(window::dispose);
					}
			}
		});
		// the closer must run before invokeAndWait, since a modal dialog opened by the task keeps
		// invokeAndWait from returning until it is disposed.
		closer.start();
		SwingUtilities.invokeAndWait(task);
		// when no dialog appears, join waits out the whole polling time and the returned text is
		// empty.
		closer.join();
		return text.toString();
	}
}
