/*
 * Runs the product's install or uninstall wizard from the command line. main parses the mode and
 * the product properties, and build asks every action which services it needs and gives each
 * action the one Wizard that holds those services. The beans then run in a fixed order, with the
 * summary panel shown between the summary actions and the actions that do the work. A bean that
 * exits surfaces here as an IllegalStateException while the wizard holds an exit code, and main
 * turns that code into the process status.
 */
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.ServiceException;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * Plays the installer framework's part: builds the install or the uninstall wizard from these
 * beans and runs it, silent, on the console, in AWT or in Swing. The media is the working
 * directory; it ends with the code that a bean's exit gave, 0 otherwise.
 */
public class WizardExample {

	private static final String USAGE = "usage: WizardExample install|uninstall [-silent|-console|-awt|-swing]"
		+ " [-P name=value]... [-W prereqFile=...] [-W prereqResponse=...]";

	public static void main(String[] args) throws Exception {
		// usage() ends the process with status 2, so nothing below runs when the first argument is
		// missing or unknown.
		if (args.length == 0 || !(args[0].equals("install") || args[0].equals("uninstall"))) {
			usage();
		}
		// Swing is used when no mode flag is given; if several are given, the last one wins.
		String mode = "-swing";
		Properties properties = new Properties();
		WizardActionPrerequisiteFileCheck check = new WizardActionPrerequisiteFileCheck();
		for (int i = 1; i < args.length; i++) {
			// A -P or -W given as the last argument fails this test and falls through to the mode
			// check, and so to usage.
			if ((args[i].equals("-P") || args[i].equals("-W")) && i + 1 < args.length) {
				// The limit of 2 keeps any further '=' in the value, so -P installLocation=a=b
				// sets installLocation to a=b; a setting with no '=' gets an empty value.
				String[] setting = args[i + 1].split("=", 2);
				String value = setting.length > 1 ? setting[1] : "";
				if (args[i].equals("-P")) {
					properties.setProperty(setting[0], value);
				} else if (setting[0].equals("prereqFile")) {
					check.setPrereqFile(value);
				} else if (setting[0].equals("prereqResponse")) {
					check.setPrereqResponse(value);
				} else {
					usage();
				}
				// Skips the name=value argument that was just consumed.
				i++;
			} else if (Arrays.asList("-silent", "-console", "-awt", "-swing").contains(args[i])) {
				mode = args[i];
			} else {
				usage();
			}
		}
		String location = properties.getProperty("installLocation");
		// An explicit -P absoluteInstallLocation is kept; otherwise the location resolves against
		// the working directory, so inst run in /media gives /media/inst.
		if (location != null) {
			properties.putIfAbsent("absoluteInstallLocation", new File(location).getAbsolutePath());
		}

		SummaryWizardPanel panel = new SummaryWizardPanel();
		// The prerequisite check and the summary run before the panel, the install or removal runs
		// after it, and ReloadRegistryService runs last.
		List<Object> beans = args[0].equals("install")
			? Arrays.asList(check, new WizardActionSetInstallDirJavaProp(), new WizardActionCreateSummary(), panel,
				new WizardActionInstallContents(), new ReloadRegistryService())
			: Arrays.asList(new WizardActionCreateUninstallSummary(), panel, new WizardActionRemoveTTS(),
				new ReloadRegistryService());
		Wizard wizard = build(beans, properties);
		try {
			for (Object bean : beans) {
				// The panel is the only bean that is not an action, and the cast below relies on
				// that.
				if (bean == panel) {
					show(panel, mode);
				} else {
					((WizardAction) bean).execute(new WizardBeanEvent());
				}
			}
		} catch (IllegalStateException e) {
			// An IllegalStateException with no recorded exit code did not come from an exit, so it
			// is rethrown.
			if (wizard.getExitCode() == null) {
				throw e;
			}
			System.out.println(wizard.getExitMessage());
			System.exit(wizard.getExitCode());
		}
		// Reached only when no bean exited.
		System.exit(0);
	}

	/**
	 * Like the framework's builder: calls build() on every action, then gives the wizard exactly the
	 * services that those calls required. -DRegistryFile names the registry's file.
	 */
	static Wizard build(List<?> beans, Properties properties) throws ServiceException {
		// One support object collects the requests of all the actions, and the map below is keyed
		// by name, so a service that several actions name is created once.
		WizardBuilderSupport support = new WizardBuilderSupport();
		for (Object bean : beans) {
			if (bean instanceof WizardAction) {
				((WizardAction) bean).build(support);
			}
		}
		Map<String, Object> services = new HashMap<>();
		for (String name : support.getRequiredServices()) {
			if (name.equals("registryService")) {
				// Without -DRegistryFile, the registry is registry.properties in the working
				// directory.
				services.put(name, new RegistryService(System.getProperty("RegistryFile", "registry.properties")));
			} else if (name.equals("win32Service")) {
				services.put(name, new Win32Service());
			} else {
				// Any other name, such as productService, maps to a plain Object, so getService
				// finds an entry that offers no behaviour.
				services.put(name, new Object());
			}
		}
		Wizard wizard = new Wizard(properties, services);
		// The wizard can only be handed out once the services map is filled, because the Wizard is
		// constructed from that map.
		for (Object bean : beans) {
			if (bean instanceof WizardAction) {
				((WizardAction) bean).setWizard(wizard);
			}
		}
		return wizard;
	}

	private static void show(SummaryWizardPanel panel, String mode) throws Exception {
		// Only the AWT and Swing branches wait on this latch, which Next or closing the window
		// releases.
		CountDownLatch next = new CountDownLatch(1);
		// -silent matches no branch, so the panel is skipped.
		if (mode.equals("-console")) {
			SummaryWizardPanelConsoleImpl impl = new SummaryWizardPanelConsoleImpl();
			impl.setPanel(panel);
			impl.interact(new TTYDisplay());
			System.out.println("Press Enter to continue.");
			// Blocks until a line is read; at end of input readLine returns null and the run goes
			// on.
			new BufferedReader(new InputStreamReader(System.in)).readLine();
		} else if (mode.equals("-awt")) {
			SummaryWizardPanelAWTImpl impl = new SummaryWizardPanelAWTImpl();
			impl.setPanel(panel);
			impl.initialize(new WizardBeanEvent());
			Button button = new Button("Next");
			button.addActionListener(e -> next.countDown());
			Frame frame = new Frame(panel.getDescription());
			frame.add(impl.getContentPane());
			frame.add(button, BorderLayout.SOUTH);
			showUntilNext(frame, next);
		} else if (mode.equals("-swing")) {
			SummaryWizardPanelSwingImpl impl = new SummaryWizardPanelSwingImpl();
			impl.setPanel(panel);
			impl.initialize(new WizardBeanEvent());
			JButton button = new JButton("Next");
			button.addActionListener(e -> next.countDown());
			JFrame frame = new JFrame(panel.getDescription());
			frame.add(impl.getContentPane());
			frame.add(button, BorderLayout.SOUTH);
			showUntilNext(frame, next);
		}
	}

	/**
	 * Shows the window until Next is pressed; closing the window goes on the same way.
	 */
	private static void showUntilNext(Frame frame, CountDownLatch next) throws InterruptedException {
		// Closing the window counts the latch down just as Next does, so the main thread is not
		// left waiting on a window that has gone.
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				next.countDown();
			}
		});
		// A JFrame is a Frame, so the Swing branch uses this method too.
		frame.pack();
		frame.setVisible(true);
		// Blocks the main thread while the AWT event thread handles the button.
		next.await();
		frame.dispose();
	}

	private static void usage() {
		System.err.println(USAGE);
		System.exit(2);
	}
}
