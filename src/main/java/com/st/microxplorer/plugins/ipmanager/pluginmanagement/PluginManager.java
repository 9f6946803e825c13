package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.plugins.ipmanager.generictreatment.GenericIPUIPlugin;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.log4j.Logger;

/**
 * 
 * Loads the IP plug-ins: the generic one and those of the plug-in jars
 *
 */
public class PluginManager {
	static final Logger log = Logger.getLogger(PluginManager.class.getName());
	private static final String PLUGIN_DIR = "plugins/ip/";
	private final List<IPUIPlugin> plugins = new ArrayList<>();

	/**
	 * @return the generic plug-in followed by the plug-ins of every jar in installPath + "plugins/ip/"
	 */
	public List<IPUIPlugin> discoverPlugins(IpPluginManagement management, boolean debug, String installPath, String noLoad) {
		plugins.clear();
		plugins.add(new GenericIPUIPlugin());
		File[] jars = new File(installPath + PLUGIN_DIR).listFiles((dir, fileName) -> fileName.endsWith(".jar"));
		if (jars != null) {
			Arrays.sort(jars);
			for (File jar : jars) {
				addPlugin(management, debug, jar, noLoad);
			}
		}
		return new ArrayList<>(plugins);
	}

	/**
	 * loads every concrete IPUIPlugin class of the jar, unless its name is in noLoad (comma separated)
	 * 
	 * @return the whole list loaded so far
	 */
	public List<IPUIPlugin> addPlugin(IpPluginManagement management, boolean debug, File jar, String noLoad) {
		if (Arrays.stream(noLoad.split(",")).map(String::trim).anyMatch(jar.getName()::equals)) {
			log.info("Plug-in jar not loaded : " + jar.getName());
			return new ArrayList<>(plugins);
		}
		try (JarFile jarFile = new JarFile(jar)) {
			URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, IPUIPlugin.class.getClassLoader());
			Enumeration<JarEntry> entries = jarFile.entries();
			while (entries.hasMoreElements()) {
				String entry = entries.nextElement().getName();
				if (!entry.endsWith(".class"))
					continue;
				Class<?> pluginClass = loader.loadClass(entry.substring(0, entry.length() - 6).replace('/', '.'));
				if (IPUIPlugin.class.isAssignableFrom(pluginClass) && !Modifier.isAbstract(pluginClass.getModifiers())) {
					plugins.add((IPUIPlugin) pluginClass.getDeclaredConstructor().newInstance());
					if (debug)
						log.info("Plug-in loaded : " + pluginClass.getName() + " from " + jar.getName());
				}
			}
		} catch (Exception | LinkageError ex) {
			log.fatal("Can't load plug-in jar " + jar.getAbsolutePath(), ex);
		}
		return new ArrayList<>(plugins);
	}
}
