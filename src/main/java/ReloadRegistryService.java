/*
 * Asks the wizard's registry service to initialize its registry again when the action runs; a
 * service failure is printed to standard output and otherwise ignored.
 */
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class ReloadRegistryService extends WizardAction {

	public void execute(WizardBeanEvent event) {
		try {
			((RegistryService)getService("registryService")).initializeRegistry();
		} catch (ServiceException se) {
			System.out.println(se);
		}
	}


}
