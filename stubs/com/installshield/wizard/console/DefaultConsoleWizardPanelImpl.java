/*
 * Stand-in for the installer framework (a host program, not rebuilt): the console view of a panel,
 * printing its description.
 */
package com.installshield.wizard.console;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.WizardPanel;

public class DefaultConsoleWizardPanelImpl {

	private WizardPanel panel;

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public WizardPanel getPanel() {
		return panel;
	}

	protected void consoleInteraction(TTYDisplay display) {
		display.printLine(panel.getDescription());
	}

	/**
	 * Called by the wizard runner to start the panel on the console.
	 */
	public void interact(TTYDisplay display) {
		consoleInteraction(display);
	}
}
