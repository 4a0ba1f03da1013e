/*
 * Stand-in for the installer framework (a host program, not rebuilt): run like any WizardAction.
 */
package com.installshield.wizard;

public class AsynchronousWizardAction extends WizardAction {
}
