/*
 * Stand-in for the installer framework (a host program, not rebuilt): holds the product properties
 * and the services of one wizard run.
 */
package com.installshield.wizard;

import java.util.Map;
import java.util.Properties;

public class Wizard {

	private final Properties properties;
	private final Map<String, Object> services;
	private Integer exitCode;
	private String exitMessage;

	public Wizard(Properties properties, Map<String, Object> services) {
		this.properties = properties;
		this.services = services;
	}

	public String getProperty(String name) {
		return properties.getProperty(name, "");
	}

	public Object getService(String name) {
		return services.get(name);
	}

	/**
	 * Records the code and message and ends the wizard run: the throw is caught by the runner, so
	 * nothing after an exit runs.
	 */
	public void exit(int code, String message) {
		exitCode = code;
		exitMessage = message;
		throw new IllegalStateException("Wizard exit " + code + ": " + message);
	}

	public Integer getExitCode() {
		return exitCode;
	}

	public String getExitMessage() {
		return exitMessage;
	}
}
