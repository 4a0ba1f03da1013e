/*
 * Stand-in for the installer framework (a host program, not rebuilt): file helpers.
 */
package com.installshield.util;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/**
	 * Creates a new temp file and returns its path.
	 */
	public static String createTempFile() throws IOException {
		return File.createTempFile("wizard", ".tmp").getAbsolutePath();
	}
}
