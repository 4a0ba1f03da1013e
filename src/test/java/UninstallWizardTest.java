/*
 * Runs the uninstall actions one at a time through WizardTestSupport.run and reads the summary
 * file and the argument records that the uninstaller scripts leave. The last test runs two actions
 * that share one wizard, showing that a registry line added after build stays invisible until
 * ReloadRegistryService executes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * The uninstall wizard's beans, and the registry reload that both wizards end with.
 */
public class UninstallWizardTest extends WizardTestSupport {

	@Test
	public void uninstallSummaryListsRegisteredPackagesOrSaysNoneNeedRemoving() throws Exception {
		register("ibmtts_rte=6,10," + location);
		register("ibmtts_mrcp=6,20," + location);
		run(new WizardActionCreateUninstallSummary());
		// mrcp is listed before rte although rte was registered first.
		assertEquals("Remove ibmtts_mrcp version 6-20.\nRemove ibmtts_rte version 6-10.\n", summary());

		registry.delete();
		run(new WizardActionCreateUninstallSummary());
		assertEquals("No IBM Text to Speech components need to be removed.\n", summary());
	}

	@Test
	public void removeRunsRegisteredUninstallersAndTheVoiceDataCommands() throws Exception {
		location = new File(tmp.getRoot(), "Program Files");
		register("ibmtts_rte=6,10," + location);
		register("ibmtts_rte_En_US=6,10," + location);
		File rte = script(new File(location, "IBM/uninstallers/_uninst_ibmtts_rte/uninstaller.bin"), "");
		File english = script(new File(location, "IBM/uninstallers/_uninst_ibmtts_rte_En_US/uninstaller.bin"), "");
		// mrcp has an uninstaller but no registry line, so it is expected not to run.
		File mrcp = script(new File(location, "IBM/uninstallers/_uninst_ibmtts_mrcp/uninstaller.bin"), "");
		File command = script(new File(tmp.getRoot(), "removevoices"), "");
		File info = new File(location, "IBM/ibmtts/voicedata/realspeak.info");
		// realspeak.info holds one command line, which is expected to run with its argument all
		// and then to be deleted.
		write(info, command + " all\n");
		run(new WizardActionRemoveTTS(), "absoluteInstallLocation", location.getPath());
		assertEquals("-silent -is:silent\n", recorded(rte));
		assertEquals("-silent -is:silent\n", recorded(english));
		assertNull(recorded(mrcp));
		assertEquals("all\n", recorded(command));
		assertFalse(info.exists());
	}

	@Test
	public void laterActionsSeeNewRegistryLinesOnlyAfterTheReload() throws Exception {
		WizardActionCreateUninstallSummary summary = new WizardActionCreateUninstallSummary();
		ReloadRegistryService reload = new ReloadRegistryService();
		// Both actions get the wizard from one build call, and its registry service has already
		// read the file before the line below is added.
		WizardExample.build(List.of(summary, reload), new Properties());
		register("ibmtts_rte=6,10," + location);
		summary.execute(new WizardBeanEvent());
		assertEquals("No IBM Text to Speech components need to be removed.\n", summary());

		reload.execute(new WizardBeanEvent());
		summary.execute(new WizardBeanEvent());
		assertEquals("Remove ibmtts_rte version 6-10.\n", summary());
	}
}
