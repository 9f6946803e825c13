/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

import com.st.microxplorer.mxsystem.MxSystem;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/** the microcontroller of the project: its IPs, loaded and saved in place */
public class Mcu {
	private final List<IP> listOfIP = new ArrayList<>();
	private boolean halSupported = true;

	public List<IP> getListOfIP() {
		return listOfIP;
	}

	public List<Middleware> getMiddlewares() {
		List<Middleware> middlewares = new ArrayList<>();
		for (IP ip : listOfIP)
			if (ip instanceof Middleware)
				middlewares.add((Middleware) ip);
		return middlewares;
	}

	public IP getIP(String name) {
		for (IP ip : listOfIP)
			if (ip.getInstanceName().equals(name))
				return ip;
		return null;
	}

	public DmaSet getDmaSet() {
		List<DMAService> dmas = new ArrayList<>();
		for (IP ip : listOfIP)
			if (ip instanceof DMAService)
				dmas.add((DMAService) ip);
		return new DmaSet(dmas);
	}

	public boolean isHALSupported() {
		return halSupported;
	}

	/** fires an MCU event, with this MCU as source */
	public void fire(String eventName, Object newValue) {
		MxSystem.getMxSystem().firePropertyChange(new PropertyChangeEvent(this, eventName, null, newValue));
	}

	public void clear() {
		listOfIP.clear();
	}

	/** adds a pack folder as a used third party middleware */
	public ThirdPartySw addThirdParty(File folder) {
		ThirdPartySw sw = new ThirdPartySw(folder.getName(), folder.getAbsolutePath() + File.separator);
		sw.setCategory("Middleware");
		sw.used = true;
		listOfIP.add(sw);
		return sw;
	}

	/** the project file's form: see the example project in stubs/ */
	public void load(Properties project) {
		listOfIP.clear();
		halSupported = Boolean.parseBoolean(project.getProperty("Mcu.HAL", "true"));
		for (String name : split(project.getProperty("Mcu.IPs"))) {
			IP ip;
			switch (project.getProperty(name + ".Kind", "IP")) {
			case "Middleware":
				ip = new Middleware(name);
				break;
			case "ThirdParty":
				ip = new ThirdPartySw(name, project.getProperty(name + ".DbPath"));
				break;
			case "DMA":
				ip = new DMAService(name);
				break;
			case "NVIC":
				ip = new NVICService(name);
				break;
			default:
				ip = new IP(name);
			}
			ip.setCategory(project.getProperty(name + ".Category"));
			ip.used = Boolean.parseBoolean(project.getProperty(name + ".Used"));
			for (String parameterName : split(project.getProperty(name + ".Parameters"))) {
				RefParameter parameter = new RefParameter(ip, parameterName);
				String prefix = name + "." + parameterName + ".";
				for (String key : project.stringPropertyNames())
					if (key.startsWith(prefix))
						parameter.getAttributes().put(key.substring(prefix.length()), project.getProperty(key));
				ip.getRefParameters().add(parameter);
			}
			listOfIP.add(ip);
		}
	}

	public void store(Properties project) {
		List<String> names = new ArrayList<>();
		for (IP ip : listOfIP) {
			String name = ip.getInstanceName();
			names.add(name);
			project.setProperty(name + ".Kind", ip.getKind());
			if (ip.getCategory() != null)
				project.setProperty(name + ".Category", ip.getCategory());
			project.setProperty(name + ".Used", String.valueOf(ip.isUsed()));
			if (ip instanceof ThirdPartySw)
				project.setProperty(name + ".DbPath", ((ThirdPartySw) ip).getDbPath());
			List<String> parameterNames = new ArrayList<>();
			for (RefParameter parameter : ip.getRefParameters()) {
				parameterNames.add(parameter.getName());
				parameter.getAttributes().forEach((attribute, value) ->
						project.setProperty(name + "." + parameter.getName() + "." + attribute, value));
			}
			project.setProperty(name + ".Parameters", String.join(",", parameterNames));
		}
		project.setProperty("Mcu.IPs", String.join(",", names));
		project.setProperty("Mcu.HAL", String.valueOf(halSupported));
	}

	private static List<String> split(String list) {
		if (list == null || list.trim().isEmpty())
			return Collections.emptyList();
		List<String> items = new ArrayList<>();
		for (String item : list.split(","))
			items.add(item.trim());
		return items;
	}
}
