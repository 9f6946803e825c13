/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MxSystem {
	private static final MxSystem mxSystem = new MxSystem();
	private final Mcu mcu = new Mcu();
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private final Map<String, String> properties = new LinkedHashMap<>();
	private final Map<String, String> defines = new LinkedHashMap<>();

	public static MxSystem getMxSystem() {
		return mxSystem;
	}

	public static Mcu getMxMcu() {
		return mxSystem.mcu;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(PropertyChangeEvent event) {
		listeners.firePropertyChange(event);
	}

	/** fires a system event, with this system as source */
	public void fire(String eventName, Object newValue) {
		firePropertyChange(new PropertyChangeEvent(this, eventName, null, newValue));
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getOrDefault(key, defaultValue);
	}

	public void setProperty(String key, String value) {
		properties.put(key, value);
	}

	/** user constants, saved with the project */
	public Map<String, String> getDefines() {
		return defines;
	}

	/** reads a project file into the MCU in place, the properties and the constants */
	public void load(String path) throws IOException {
		Properties project = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			project.load(in);
		}
		mcu.load(project);
		properties.clear();
		defines.clear();
		for (String key : project.stringPropertyNames()) {
			if (key.startsWith("Mx."))
				properties.put(key.substring(3), project.getProperty(key));
			else if (key.startsWith("Define."))
				defines.put(key.substring(7), project.getProperty(key));
		}
	}

	public void save(String path) throws IOException {
		Properties project = new Properties();
		mcu.store(project);
		properties.forEach((key, value) -> project.setProperty("Mx." + key, value));
		defines.forEach((key, value) -> project.setProperty("Define." + key, value));
		try (OutputStream out = new FileOutputStream(path)) {
			project.store(out, "MicroXplorer project");
		}
	}

	/** forgets the properties and constants of the project */
	public void clear() {
		properties.clear();
		defines.clear();
	}
}
