/*
 * Console rendering of the summary panel; console interaction is left entirely to the default
 * implementation, and nothing is added here.
 */
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.console.DefaultConsoleWizardPanelImpl;

public class SummaryWizardPanelConsoleImpl extends DefaultConsoleWizardPanelImpl {

	protected void consoleInteraction(TTYDisplay display) {
		super.consoleInteraction(display);
	}

	private SummaryWizardPanel getSummaryWizardPanel() {
		return (SummaryWizardPanel)getPanel();
	}
}
