/*
 * Stand-in for the installer framework (a host program, not rebuilt): a panel bean.
 */
package com.installshield.wizard;

public class WizardPanel {

	private String description = "";

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
