/*
 * Stand-in for the installer framework (a host program, not rebuilt): a plain value that the
 * one-column ColumnLayout does not need.
 */
package com.installshield.wizard.awt;

public class ColumnConstraints {

	public ColumnConstraints(int horizontal, int vertical) {
	}
}
