/*
 * Stand-in for the installer framework (a host program, not rebuilt): Windows services; only the
 * 8.3 short form of a path.
 */
package com.installshield.wizard.platform.win32;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Win32Service {

	private static final Pattern ELEMENT = Pattern.compile("[^/\\\\]+");

	/**
	 * Gives the 8.3 form of each element of the path; the separators stay as they are.
	 */
	public String getShortPath(String path) {
		Matcher element = ELEMENT.matcher(path);
		StringBuilder out = new StringBuilder();
		while (element.find()) {
			element.appendReplacement(out, Matcher.quoteReplacement(shorten(element.group())));
		}
		element.appendTail(out);
		return out.toString();
	}

	private static String shorten(String name) {
		int dot = name.lastIndexOf('.');
		String base = dot > 0 ? name.substring(0, dot) : name;
		String extension = dot > 0 ? name.substring(dot + 1).replace(" ", "").toUpperCase() : "";
		if (base.length() <= 8 && extension.length() <= 3 && name.indexOf(' ') < 0) {
			return name;
		}
		String letters = base.replaceAll("[^A-Za-z0-9]", "").toUpperCase();
		// This stub always uses ~1, while on Windows clashing names get ~2 and higher.
		String shortName = letters.substring(0, Math.min(6, letters.length())) + "~1";
		return extension.isEmpty() ? shortName : shortName + "." + extension.substring(0, Math.min(3, extension.length()));
	}
}
