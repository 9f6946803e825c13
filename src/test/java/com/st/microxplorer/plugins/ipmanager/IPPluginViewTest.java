/*
 * checks that starting the program on the example project shows the IP plug-in in the host: the
 * test expects task 1 to return the block diagram, the plug-in's UI to hold exactly one scroll
 * pane, a visible toolbar and a block button named USART1.
 */
package com.st.microxplorer.plugins.ipmanager;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.ipmanager.gui.BlockDiagram;

import java.awt.Container;

import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class IPPluginViewTest {

	@Test
	public void startRegistersAndActivatesTheViewWithItsToolbar() throws Exception {
		IPPluginView view = Host.start();
		// assertions run on the event thread; invokeAndWait rethrows a failure wrapped in
		// InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(view.getPluginManagement() != null);
			BlockDiagram diagram = view.getPluginManagement().getSystemViewPanel();
			assertSame(diagram, view.getSpecificTask(1, null));
			assertTrue("the system view is shown in the host", diagram.isShowing());
			assertTrue("the plug-in's UI holds the diagram's scroll pane", Host.find((Container) view.getUI(), JScrollPane.class).size() == 1);
			// the first toolbar found in the host's content pane is taken as the plug-in's.
			JToolBar toolBar = Host.find(Host.frame().getRootFrame().getContentPane(), JToolBar.class).get(0);
			assertTrue("the toolbar is visible after activation", toolBar.isShowing());
			assertTrue(Host.find(diagram, javax.swing.JButton.class).stream().anyMatch(b -> b.getText().equals("USART1")));
		});
	}
}
