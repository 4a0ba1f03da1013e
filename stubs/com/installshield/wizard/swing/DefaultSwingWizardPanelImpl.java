/*
 * Stand-in for the installer framework (a host program, not rebuilt): the Swing view of a panel,
 * with an empty content pane for the impl to fill.
 */
package com.installshield.wizard.swing;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardPanel;

import javax.swing.JPanel;

public class DefaultSwingWizardPanelImpl {

	private final JPanel contentPane = new JPanel();
	private WizardPanel panel;

	public void setPanel(WizardPanel panel) {
		this.panel = panel;
	}

	public WizardPanel getPanel() {
		return panel;
	}

	public void initialize(WizardBeanEvent event) {
	}

	public JPanel getContentPane() {
		return contentPane;
	}
}
