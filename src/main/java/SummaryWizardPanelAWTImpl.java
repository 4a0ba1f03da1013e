/*
 * AWT rendering of the summary panel; it only runs the default initialization and adds no content
 * of its own.
 */
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.DefaultAWTWizardPanelImpl;

public class SummaryWizardPanelAWTImpl extends DefaultAWTWizardPanelImpl {

	public void initialize(WizardBeanEvent evt) {
		super.initialize(evt);
	}

	private SummaryWizardPanel getSummaryWizardPanel() {
		return (SummaryWizardPanel)getPanel();
	}
}
