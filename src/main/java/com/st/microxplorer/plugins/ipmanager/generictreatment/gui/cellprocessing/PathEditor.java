/*
 * Edits a path parameter through the file chooser of FilePropertyEditor, setting it to pick
 * folders or files by type and, when a filter name is given, to show only files with exactly that
 * name.
 */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui.cellprocessing;

import com.l2fprod.common.beans.editor.FilePropertyEditor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * 
 * Path editor: folders for "path", files for "file" and "exefile", only the files named filter when it is given
 *
 */
public class PathEditor extends FilePropertyEditor {
	private final String type;
	private final String filter;

	public PathEditor(String type, String filter) {
		this.type = type;
		this.filter = filter;
	}

	@Override
	protected void customizeFileChooser(JFileChooser chooser) {
		chooser.resetChoosableFileFilters();
		// Only "path" (in any case) picks folders; every other type, "file" and "exefile"
		// included, picks files.
		chooser.setFileSelectionMode(type.equalsIgnoreCase("path") ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		if (filter != null) {
			chooser.setFileFilter(new FileFilter() {
				@Override
				public boolean accept(File file) {
					// Folders stay visible so the user can browse down to the file; the file name
					// must match exactly, including case.
					return file.isDirectory() || file.getName().equals(filter);
				}

				@Override
				public String getDescription() {
					return filter;
				}
			});
		}
	}
}
