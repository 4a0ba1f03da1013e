/*
 * Stand-in for the installer framework (a host program, not rebuilt): records what the actions ask
 * the built wizard to carry.
 */
package com.installshield.wizard;

import java.util.LinkedHashSet;
import java.util.Set;

public class WizardBuilderSupport {

	private final Set<String> requiredServices = new LinkedHashSet<>();
	private final Set<String> classes = new LinkedHashSet<>();

	public void putRequiredService(String name) {
		requiredServices.add(name);
	}

	public void putClass(String name) {
		classes.add(name);
	}

	public Set<String> getRequiredServices() {
		return requiredServices;
	}

	public Set<String> getClasses() {
		return classes;
	}

	public void logEvent(Object bean, String type, String message) {
		System.out.println(type + " " + bean.getClass().getName() + ": " + message);
	}
}
