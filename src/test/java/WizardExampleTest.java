/*
 * Runs WizardExample as a child java process in the media folder, first install and then
 * uninstall, with its settings passed as -D options. The rte installer script appends its own
 * registry line, so the separate uninstall process finds that package and runs its uninstaller.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The start: the example run as its own java process in the media folder.
 */
public class WizardExampleTest extends WizardTestSupport {

	@Test
	public void exampleInstallsThenUninstallsAPackage() throws Exception {
		File uninstaller = script(new File(location, "IBM/uninstallers/_uninst_ibmtts_rte/uninstaller.bin"), "");
		File rte = script(new File(media, "ibmtts_rte-6-10.bin"), "echo 'ibmtts_rte=6,10," + location + "' >> '" + registry + "'");
		assertEquals(0, example("install", "-silent", "-P", "installLocation=" + location));
		assertTrue(recorded(rte).startsWith("-silent -is:silent -P installLocation=" + location + " -is:javahome "));
		assertEquals(0, example("uninstall", "-silent"));
		assertEquals("-silent -is:silent\n", recorded(uninstaller));
	}

	private int example(String... args) throws Exception {
		// The child's class path is only the location that WizardExample was loaded from.
		String classes = new File(WizardExample.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-DTtsPlatform=linux",
			"-DLogDirectory=" + log + "/", "-DRegistryFile=" + registry, "-Djava.io.tmpdir=" + tmp.getRoot(),
			"-cp", classes, "WizardExample"));
		command.addAll(Arrays.asList(args));
		// Output and errors go to example.log, and waitFor gives the child's exit status.
		return new ProcessBuilder(command).directory(media).redirectErrorStream(true)
			.redirectOutput(new File(tmp.getRoot(), "example.log")).start().waitFor();
	}
}
