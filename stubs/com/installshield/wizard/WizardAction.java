/*
 * Stand-in for the installer framework (a host program, not rebuilt): only the members that the
 * wizard actions call, plus the setter the wizard runner uses.
 */
package com.installshield.wizard;

import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class WizardAction {

	private Wizard wizard;

	public void execute(WizardBeanEvent event) {
	}

	public void build(WizardBuilderSupport support) {
	}

	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	public Wizard getWizard() {
		return wizard;
	}

	public Object getService(String name) throws ServiceException {
		Object service = wizard.getService(name);
		if (service == null) {
			throw new ServiceException("The wizard holds no service " + name);
		}
		return service;
	}

	/**
	 * Resolves $P(product property), $J(Java property), $D(temp) and $N(path), innermost first; a
	 * property that is not set gives empty text and other text comes back unchanged.
	 */
	public String resolveString(String text) {
		return resolve(text, new int[] {0}, false);
	}

	private String resolve(String text, int[] at, boolean inner) {
		StringBuilder out = new StringBuilder();
		while (at[0] < text.length()) {
			char c = text.charAt(at[0]++);
			if (inner && c == ')') {
				return out.toString();
			}
			if (c == '$' && text.startsWith("(", at[0] + 1) && "PJDN".indexOf(text.charAt(at[0])) >= 0) {
				char kind = text.charAt(at[0]);
				at[0] += 2;
				out.append(lookUp(kind, resolve(text, at, true)));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private String lookUp(char kind, String name) {
		switch (kind) {
		case 'P':
			return wizard.getProperty(name);
		case 'J':
			return System.getProperty(name, "");
		case 'D':
			return name.equals("temp") ? System.getProperty("java.io.tmpdir") : "";
		default:
			return name.replace('/', File.separatorChar).replace('\\', File.separatorChar);
		}
	}

	public void logEvent(Object bean, String type, String message) {
		System.out.println(type + " " + bean.getClass().getName() + ": " + message);
	}
}
