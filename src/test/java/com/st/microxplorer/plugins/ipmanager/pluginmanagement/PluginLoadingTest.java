/*
 * Checks how the plug-in manager finds IP plug-ins. It loads jars from the plugins/ip folder of
 * the install path and skips any jar named in IP_PLUGIN_NOLOAD. It also loads the plug-ins of a
 * pack added in the running host, and lets a debug registration serve only the IPs its pattern
 * matches. Each test starts the host through Host.start. The plug-in list is static and the system
 * properties are JVM-wide, so the @After step must undo what each test adds.
 */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.st.microxplorer.plugins.ipmanager.Host;
import com.st.microxplorer.plugins.ipmanager.IPPluginView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.GenericIPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.swing.JPanel;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginLoadingTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private IPPluginView view;

	@Before
	public void start() {
		view = Host.start();
	}

	@After
	public void removeTestPlugins() {
		// The static plug-in list outlives every test, so all plug-ins except the generic one are
		// dropped here; otherwise a jar plug-in loaded by one test would still serve USART1 in the
		// next.
		IpPluginManagement.getListOfPluginIP().removeIf(plugin -> !(plugin instanceof GenericIPUIPlugin));
		System.clearProperty("microxplorer.installpath");
		System.clearProperty("IP_PLUGIN_NOLOAD");
	}

	/** a jar of TestJarPlugin in <pack>/plugins/ip/ */
	private File pack() throws Exception {
		File pack = folder.newFolder("Pack");
		File dir = new File(pack, "plugins/ip");
		dir.mkdirs();
		// For TestJarPlugin this gives
		// com/st/microxplorer/plugins/ipmanager/pluginmanagement/TestJarPlugin.class.
		String entry = TestJarPlugin.class.getName().replace('.', '/') + ".class";
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(dir, "test-plugin.jar")))) {
			jar.putNextEntry(new JarEntry(entry));
			// The class bytes are read from target/test-classes, relative to the working
			// directory, so the test classes must be compiled there before this runs.
			jar.write(Files.readAllBytes(Paths.get("target/test-classes", entry)));
		}
		return pack;
	}

	private long jarPlugins() {
		return IpPluginManagement.getListOfPluginIP().stream().filter(p -> p instanceof TestJarPlugin).count();
	}

	private String panelOf(String ip) {
		// Task 2 returns the panel for one IP instance, as the host's IP list also asks on a
		// click: the generic IpParametersView, or a plug-in panel that TestJarPlugin names
		// "TestJarPlugin " plus the IP.
		JPanel panel = (JPanel) view.getSpecificTask(2, ip);
		return panel instanceof IpParametersView ? "generic" : panel.getName();
	}

	@Test
	public void discoveryLoadsTheJarsOfTheInstallPathUnlessNoLoadNamesThem() throws Exception {
		System.setProperty("microxplorer.installpath", pack().getPath());
		// The list has a space after the comma, and the test expects test-plugin.jar to be skipped
		// anyway.
		System.setProperty("IP_PLUGIN_NOLOAD", "other.jar, test-plugin.jar");
		new IpPluginManagement();
		assertEquals(0, jarPlugins());

		System.clearProperty("IP_PLUGIN_NOLOAD");
		// Without NOLOAD, a second discovery finds the jar: the generic plug-in stays first,
		// USART1 gets the jar's panel and ADC1 falls back to the generic one.
		new IpPluginManagement();
		assertTrue(IpPluginManagement.getListOfPluginIP().get(0) instanceof GenericIPUIPlugin);
		assertEquals(1, jarPlugins());
		assertEquals("TestJarPlugin USART1", panelOf("USART1"));
		assertEquals("generic", panelOf("ADC1"));
	}

	@Test
	public void aPackAddedInTheHostLoadsItsPlugins() throws Exception {
		// addPack fires EventMcuAddThirdParty with the folder name; the plug-in must load from
		// that pack without flagging any IP as in error.
		Host.frame().addPack(pack());
		assertEquals(1, jarPlugins());
		assertEquals("TestJarPlugin USART1", panelOf("USART1"));
		assertTrue(view.getPluginManagement().getSystemViewPanel().getPredefinedViews().getErrorIpsList().isEmpty());
	}

	@Test
	public void aDebugPluginWinsOnlyForTheIpsItMatches() {
		// A class that is not a plug-in is refused with false. The accepted "ADC.*" pattern then
		// serves ADC1 and not USART1, although TestJarPlugin's own constructor matches USART1.
		assertFalse(IpPluginManagement.registerViewForDebug(String.class, "ADC.*"));
		assertTrue(IpPluginManagement.registerViewForDebug(TestJarPlugin.class, "ADC.*"));
		assertEquals("TestJarPlugin ADC1", panelOf("ADC1"));
		assertEquals("generic", panelOf("USART1"));
	}
}
