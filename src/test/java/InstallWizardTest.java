/*
 * Checks the install actions, each on its own except in the first test, through
 * WizardTestSupport.run, which builds a one-action wizard as WizardExample.build does, executes
 * the action and returns the wizard for its exit code. Package installers are shell scripts in the
 * media folder that append their arguments to a record file, so recorded() tells which installers
 * ran and with what arguments. Registry lines are added with register(), and results are read from
 * the summary file, the log folder and Java system properties.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.awt.Component;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JLabel;

import org.junit.Test;

/**
 * The install wizard's beans, in the order the example runs them.
 */
public class InstallWizardTest extends WizardTestSupport {

	@Test
	public void buildNamesTheServicesAndTheDebuggerClassTheWizardCarries() {
		WizardBuilderSupport support = new WizardBuilderSupport();
		for (WizardAction action : List.of(new WizardActionPrerequisiteFileCheck(), new WizardActionSetInstallDirJavaProp(),
				new WizardActionCreateSummary(), new WizardActionInstallContents(), new ReloadRegistryService(),
				new WizardActionCreateUninstallSummary(), new WizardActionRemoveTTS())) {
			action.build(support);
		}
		// Set equality ignores order, so this checks that all seven actions together ask for
		// exactly these three services.
		assertEquals(Set.of("registryService", "productService", "win32Service"), support.getRequiredServices());
		assertEquals(Set.of("TTSCustomDebugger"), support.getClasses());
	}

	@Test
	public void prerequisiteCheckListsOnlyMissingFilesAndExitsWith400OnExit() throws Exception {
		File present = tmp.newFile("present");
		File missing = new File(tmp.getRoot(), "missing");
		File response = new File(log, "prereq.properties");
		WizardActionPrerequisiteFileCheck check = new WizardActionPrerequisiteFileCheck();
		check.setPrereqResponse(response.getPath());
		check.setPrereqFile(present + "," + missing);
		run(check);
		String text = read(response);
		// Only the missing file is listed, as Message1 with its absolute path, beside ReturnCode =
		// 400; without a Message2, the present file is left out.
		assertTrue(text, text.contains("ReturnCode = 400") && text.contains("Message1 = " + missing.getAbsolutePath()));
		assertFalse(text, text.contains(present.getPath()) || text.contains("Message2"));

		// With every listed file present, the response file written by the previous run is
		// expected to be gone afterwards.
		check.setPrereqFile(present.getPath());
		run(check);
		assertFalse(response.exists());

		// The word exit as the file list ends the run with exit code 400.
		check.setPrereqFile("exit");
		assertEquals(Integer.valueOf(400), run(check).getExitCode());
	}

	@Test
	public void shortInstallPathIsThe83FormOrTheLiteralWithoutWin32Service() throws Exception {
		// Through win32Service, Program Files contains a space, so its letters PROGRAMFILES are
		// cut to PROGRA plus ~1, while C:, IBM and ibmtts already fit 8.3 and stay as they are.
		run(new WizardActionSetInstallDirJavaProp(), "absoluteInstallLocation", "C:\\Program Files\\IBM\\ibmtts");
		assertEquals("C:\\PROGRA~1\\IBM\\ibmtts", System.getProperty("shortAbsoluteInstallLocation"));

		// Set up without build() over an empty service map, so the action finds no win32Service
		// and the property keeps the unresolved text.
		WizardActionSetInstallDirJavaProp action = new WizardActionSetInstallDirJavaProp();
		action.setWizard(new Wizard(new Properties(), Map.of()));
		action.execute(new WizardBeanEvent());
		assertEquals("$P(absoluteInstallLocation)", System.getProperty("shortAbsoluteInstallLocation"));
	}

	@Test
	public void installSummaryListsNewAndOlderInstalledPackagesInOrderOfKinds() throws Exception {
		// The installers are created as mrcp, concat, rte, yet the summary lists rte before mrcp,
		// so the order comes from the action and not from the folder.
		script(new File(media, "ibmtts_mrcp-6-10.bin"), "");
		script(new File(media, "ibmtts_concat-6-10.bin"), "");
		script(new File(media, "ibmtts_rte-6-10.bin"), "");
		// rte 6.05 is older than the 6-10 on the media and concat 7.00 is newer, so only rte and
		// the unregistered mrcp are listed.
		register("ibmtts_rte=6,05," + location);
		register("ibmtts_concat=7,00," + location);
		run(new WizardActionCreateSummary(), "installLocation", location.getPath());
		// A second run gives the same text, so the summary file is rewritten rather than appended
		// to.
		run(new WizardActionCreateSummary(), "installLocation", location.getPath());
		assertEquals("Install ibmtts_rte version 6-10.\nInstall ibmtts_mrcp version 6-10.\n", summary());

		registry.delete();
		// With every package at or above 6-10, the action gives the up-to-date message.
		register("ibmtts_rte=6,20," + location);
		register("ibmtts_concat=7,00," + location);
		register("ibmtts_mrcp=6,20," + location);
		run(new WizardActionCreateSummary(), "installLocation", location.getPath());
		assertEquals("The IBM Text to Speech components are installed and up to date.\n", summary());
	}

	@Test
	public void installSummaryEndsWith9999WhenTheWin32DiskToolReportsShortSpace() throws Exception {
		System.setProperty("TtsPlatform", "win32");
		System.setProperty("java.io.tmpdir", new File(tmp.getRoot(), "temp").getPath());
		// The media path and tool name are joined with a backslash, so on a POSIX system this is
		// one file named media\diskspace.exe beside the media folder; the script creates the file
		// named by its third argument.
		script(new File(media.getPath() + "\\diskspace.exe"), "touch \"$3\"");
		Wizard wizard = run(new WizardActionCreateSummary());
		assertEquals(Integer.valueOf(9999), wizard.getExitCode());
		assertTrue(read(new File(log, "SilentInstall.properties")).contains("ReturnCode = 9999"));
	}

	@Test
	public void swingPanelShowsOneLabelPerSummaryLine() throws Exception {
		File summary = tmp.newFile();
		write(summary, "Install ibmtts_rte version 6-10.\nInstall ibmtts_mrcp version 6-10.\n");
		System.setProperty("TTSSummaryFile", summary.getPath());
		SummaryWizardPanelSwingImpl impl = new SummaryWizardPanelSwingImpl();
		impl.setPanel(new SummaryWizardPanel());
		impl.initialize(new WizardBeanEvent());
		Component[] labels = impl.getContentPane().getComponents();
		// Each summary line becomes one JLabel without its newline, and nothing else is added to
		// the pane.
		assertEquals(2, labels.length);
		assertEquals("Install ibmtts_rte version 6-10.", ((JLabel) labels[0]).getText());
		assertEquals("Install ibmtts_mrcp version 6-10.", ((JLabel) labels[1]).getText());
	}

	@Test
	public void installRunsOnlyNeededInstallersAndWritesReturnCode0() throws Exception {
		File rte = script(new File(media, "ibmtts_rte-6-10.bin"), "");
		File concat = script(new File(media, "ibmtts_concat-6-10.bin"), "");
		File voice = script(new File(media, "ibmtts_En_US_Voice_1at08KHz-6-10.bin"), "");
		register("ibmtts_concat=7,00," + location);
		// concat 7.00 is registered above the 6-10 on the media, and voiceSelection none leaves
		// the voice out, so only rte runs.
		Wizard wizard = run(new WizardActionInstallContents(), "installLocation", location.getPath(), "voiceSelection", "none");
		// java.home is passed with a trailing separator.
		assertEquals("-silent -is:silent -P installLocation=" + location + " -is:javahome "
			+ System.getProperty("java.home") + File.separator + "\n", recorded(rte));
		assertNull(recorded(concat));
		assertNull(recorded(voice));
		// A successful install calls no exit, and the log holds exactly the header line and
		// ReturnCode = 0.
		assertNull(wizard.getExitCode());
		assertEquals("#IBM Text to Speech Installer\nReturnCode = 0", read(new File(log, "SilentInstall.properties")));
	}

	@Test
	public void failedInstallerEndsTheRunWithItsCode() throws Exception {
		script(new File(media, "ibmtts_rte-6-10.bin"), "exit 3");
		Wizard wizard = run(new WizardActionInstallContents(), "installLocation", location.getPath());
		assertEquals(Integer.valueOf(3), wizard.getExitCode());
		String text = read(new File(log, "SilentInstall.properties"));
		// The message names the failed installer by its path under the media folder.
		assertTrue(text, text.contains("ReturnCode = 3\nMessage = Failed " + media.getPath() + "/"));
		assertTrue(text, text.endsWith("/ibmtts_rte-6-10.bin"));

		// Even with LogDirectory pointing at a folder that does not exist, the run still ends with
		// the installer's code.
		System.setProperty("LogDirectory", new File(tmp.getRoot(), "missing").getPath() + "/");
		assertEquals(Integer.valueOf(3), run(new WizardActionInstallContents(), "installLocation", location.getPath()).getExitCode());
	}

	@Test
	public void subInstallerResultEndsTheRunAndTheTraceRecordsIt() throws Exception {
		// Joined with backslashes, this is on POSIX a single file in the temp root named
		// inst\debuginst\trace.txt, which exists before the run.
		File trace = new File(location.getPath() + "\\debuginst\\trace.txt");
		write(trace, "");
		write(new File(log, "SubInstall.properties"), "#sub installer\nReturnCode = 7");
		script(new File(media, "ibmtts_rte-6-10.bin"), "");
		Wizard wizard = run(new WizardActionInstallContents(), "installLocation", location.getPath(),
			"absoluteInstallLocation", location.getPath());
		// A sub-installer ReturnCode of 7 ends the run with exit code 0, and SubInstall.properties
		// is copied over SilentInstall.properties unchanged.
		assertEquals(Integer.valueOf(0), wizard.getExitCode());
		assertEquals("#sub installer\nReturnCode = 7", read(new File(log, "SilentInstall.properties")));
		String text = read(trace);
		assertTrue(text, text.startsWith("Enter Execute Method of WizardActionInstallContents"));
		assertTrue(text, text.endsWith("SubInstaller failed and setting exit."));
	}
}
