/*
 * Stand-in for the installer framework (a host program, not rebuilt): the console panels' terminal.
 */
package com.installshield.util;

public class TTYDisplay {

	public void printLine(String line) {
		System.out.println(line);
	}
}
