/*
 * Stand-in for the installer framework (a host program, not rebuilt): lays components out in one
 * column with the given gap.
 */
package com.installshield.wizard.awt;

import java.awt.GridLayout;

public class ColumnLayout extends GridLayout {

	public ColumnLayout(int gap) {
		super(0, 1, 0, gap);
	}
}
