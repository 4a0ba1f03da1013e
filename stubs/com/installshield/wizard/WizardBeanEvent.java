/*
 * Stand-in for the installer framework (a host program, not rebuilt): the event handed to beans.
 */
package com.installshield.wizard;

public class WizardBeanEvent {
}
