/*
 * Stand-in for the installer framework (a host program, not rebuilt): a service failed or is
 * missing.
 */
package com.installshield.wizard.service;

public class ServiceException extends Exception {

	public ServiceException(String message) {
		super(message);
	}
}
