import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Gives each test a media folder as $J(user.dir), a log folder, a registry file, an install
 * location and a folder where package scripts record their arguments; Java properties are reset.
 */
public abstract class WizardTestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Taken at construction, before setUp changes anything. Actions and tests set Java properties,
	 * so they are restored after each test.
	 */
	private final Properties saved = (Properties) System.getProperties().clone();
	File media, log, registry, location, records;

	@Before
	public void setUpMedia() throws IOException {
		media = tmp.newFolder("media");
		log = tmp.newFolder("log");
		records = tmp.newFolder("records");
		registry = new File(tmp.getRoot(), "registry.properties");
		location = new File(tmp.getRoot(), "inst");
		// Makes $J(user.dir) give the media folder.
		System.setProperty("user.dir", media.getPath());
		System.setProperty("TtsPlatform", "linux");
		// The trailing slash matters: file names are appended to this directly, giving
		// log/SilentInstall.properties.
		System.setProperty("LogDirectory", log.getPath() + "/");
		System.setProperty("RegistryFile", registry.getPath());
	}

	@After
	public void restoreProperties() {
		System.setProperties(saved);
	}

	/** Writes an sh script that records its arguments, then runs the given lines. */
	File script(File file, String lines) throws IOException {
		// Each run appends one line of its arguments.
		write(file, "#!/bin/sh\necho \"$@\" >> '" + record(file) + "'\n" + lines + "\n");
		file.setExecutable(true);
		return file;
	}

	/** The arguments that the script was run with, one line a run, or null when it did not run. */
	String recorded(File script) throws IOException {
		return record(script).exists() ? read(record(script)) : null;
	}

	private File record(File script) {
		// The parent folder is part of the name, so the many uninstaller.bin scripts keep separate
		// records, e.g. "_uninst_ibmtts_rte-uninstaller.bin".
		return new File(records, script.getParentFile().getName() + "-" + script.getName());
	}

	void register(String line) throws IOException {
		// Appends, so repeated calls build the registry line by line.
		Files.writeString(registry.toPath(), line + "\n", StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	/** Builds the wizard as the example does, runs the action and gives the wizard with its exit. */
	Wizard run(WizardAction action, String... productProperties) throws Exception {
		Properties properties = new Properties();
		// Takes name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < productProperties.length; i += 2) {
			properties.setProperty(productProperties[i], productProperties[i + 1]);
		}
		Wizard wizard = WizardExample.build(List.of(action), properties);
		try {
			action.execute(new WizardBeanEvent());
		} catch (IllegalStateException e) {
			if (wizard.getExitCode() == null) {
				throw e;
			}
		}
		return wizard;
	}

	static String summary() throws IOException {
		// The summary actions set TTSSummaryFile.
		return read(new File(System.getProperty("TTSSummaryFile")));
	}

	static String read(File file) throws IOException {
		return Files.readString(file.toPath());
	}

	static void write(File file, String text) throws IOException {
		// Creates parent folders for nested paths such as IBM/uninstallers/.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}
}
