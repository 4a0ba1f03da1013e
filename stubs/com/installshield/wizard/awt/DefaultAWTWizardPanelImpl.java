/*
 * Stand-in for the installer framework (a host program, not rebuilt): the AWT view of a panel,
 * showing its description.
 */
package com.installshield.wizard.awt;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import java.awt.Label;
import java.awt.Panel;

public class DefaultAWTWizardPanelImpl {

	private final Panel contentPane = new Panel();
	private WizardPanel panel;

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public WizardPanel getPanel() {
		return panel;
	}

	public void initialize(WizardBeanEvent event) {
		contentPane.add(new Label(panel.getDescription()));
	}

	public Panel getContentPane() {
		return contentPane;
	}
}
