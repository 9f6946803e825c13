/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.mcu;

/** a middleware brought by a pack folder */
public class ThirdPartySw extends Middleware {
	private final String dbPath;

	public ThirdPartySw(String instanceName, String dbPath) {
		super(instanceName);
		this.dbPath = dbPath;
	}

	/** the pack folder, ending with a separator */
	public String getDbPath() {
		return dbPath;
	}

	@Override
	String getKind() {
		return "ThirdParty";
	}
}
