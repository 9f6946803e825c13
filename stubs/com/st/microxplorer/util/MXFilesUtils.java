/*
 * Stand-in for the host application (MicroXplorer): not its code, only what the IP manager plug-in calls.
 */
package com.st.microxplorer.util;

import java.io.File;
import java.io.IOException;

public class MXFilesUtils {
	/** a new temporary file with the given suffix, null when none can be made */
	public static File getTempFile(String suffix) {
		try {
			File file = File.createTempFile("mxtemp", suffix);
			file.deleteOnExit();
			return file;
		} catch (IOException ex) {
			return null;
		}
	}
}
