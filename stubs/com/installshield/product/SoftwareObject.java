/*
 * Stand-in for the installer framework (a host program, not rebuilt): one installed package of the
 * product registry, as plain holders.
 */
package com.installshield.product;

public class SoftwareObject {

	private final Key key;
	private final String installLocation;

	public SoftwareObject(String name, String major, String minor, String installLocation) {
		this.key = new Key(name, new Version(major, minor));
		this.installLocation = installLocation;
	}

	public Key getKey() {
		return key;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public static class Key {

		private final String name;
		private final Version version;

		Key(String name, Version version) {
			this.name = name;
			this.version = version;
		}

		public String getName() {
			return name;
		}

		public Version getVersion() {
			return version;
		}
	}

	public static class Version {

		private final String major;
		private final String minor;

		Version(String major, String minor) {
			this.major = major;
			this.minor = minor;
		}

		public String getMajor() {
			return major;
		}

		public String getMinor() {
			return minor;
		}
	}
}
