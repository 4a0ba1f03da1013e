/*
 * Stand-in for the installer framework (a host program, not rebuilt): the product registry, kept
 * in a properties file with one line per installed package, NAME=MAJOR,MINOR,INSTALLLOCATION.
 */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RegistryService {

	private final File file;
	private List<SoftwareObject> softwareObjects;

	public RegistryService(String fileName) throws ServiceException {
		file = new File(fileName);
		initializeRegistry();
	}

	/**
	 * Reads the registry file again; a missing file is an empty registry.
	 */
	public void initializeRegistry() throws ServiceException {
		List<SoftwareObject> read = new ArrayList<>();
		try {
			for (String line : file.exists() ? Files.readAllLines(file.toPath()) : List.<String>of()) {
				int equals = line.indexOf('=');
				if (equals > 0 && !line.startsWith("#")) {
					String[] value = line.substring(equals + 1).split(",", 3);
					read.add(new SoftwareObject(line.substring(0, equals).trim(), value[0].trim(), value[1].trim(), value[2].trim()));
				}
			}
		} catch (IOException | RuntimeException e) {
			throw new ServiceException("Cannot read the registry " + file + ": " + e);
		}
		softwareObjects = read;
	}

	public SoftwareObject[] getSoftwareObjects(String name) {
		return softwareObjects.stream().filter(s -> s.getKey().getName().equals(name)).toArray(SoftwareObject[]::new);
	}
}
