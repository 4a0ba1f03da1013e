/*
 * Converts the resolved install location to its Windows 8.3 short form through the win32 service
 * and publishes it as the JVM system property shortAbsoluteInstallLocation, so later $J(...)
 * lookups can read it. The build method declares the services the builder must include, and
 * execute does the work, logging each step at debug level. If the service throws a
 * ServiceException, the property is set to the literal text "$P(absoluteInstallLocation)" instead
 * of a short path.
 */
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.ServiceException;

public class WizardActionSetInstallDirJavaProp extends WizardAction {
   
	/*
	Primary Execute Method 
	*/
	public void execute(WizardBeanEvent evt) {
		logEvent(this, "dbg", 
		    "Entering Execute Method Of WizardActionSetInstallDirJavaProp");

                try {
      
		   logEvent(this, "dbg", 
			"AAAA Execute Method Of WizardActionSetInstallDirJavaProp");
                   
                   // Looked up by the name "win32Service", which build declares as required.
                   Win32Service service = (Win32Service)getService("win32Service");
                   
                   logEvent(this, "dbg", 
			"BBBB Execute Method Of WizardActionSetInstallDirJavaProp Absolute ####"+resolveString("$P(absoluteInstallLocation)"));
		  
                   //translate it to the 8.3 format
		   String myShortPath = service.getShortPath(resolveString("$P(absoluteInstallLocation)"));
		   logEvent(this, "dbg", 
			"CCCC Execute Method Of WizardActionSetInstallDirJavaProp My Short ###"+myShortPath);
		   
                   //set it as a java property
                   System.setProperty("shortAbsoluteInstallLocation", myShortPath);
                   // Reads back the property just set, through the $J resolver; the result is used
                   // only in the log line below.
                   String resolved = resolveString("$J(shortAbsoluteInstallLocation)");
                   
                   logEvent(this, "dbg", 
			"DDDD Execute Method Of Resolved ###"+resolved);
                   
                   
		} catch ( ServiceException se ) {
                   logEvent(this, "dbg", 
			"OOOO An exception has been triggered");
                   logEvent(this, "dbg", 
			"OOOO err="+se.getMessage());
                   logEvent(this, "dbg", 
			"OOOO local err="+se.getLocalizedMessage());
                   
                   //fall back to a default so that subsequent 
                   //resolveString("$J(shortAbsoluteInstallLocation)") does not return null
                   System.setProperty("shortAbsoluteInstallLocation", "$P(absoluteInstallLocation)");
                   
                   // Printed to standard error in addition to the debug log entries above.
                   se.printStackTrace();

		}
		
		logEvent(this, "dbg", 
		    "Exiting Execute Method Of WizardActionSetInstallDirJavaProp");
	}

	public String defaultName() {
	    return "Set the Short Path Environment Variable Wizard Action";
	}

	public String describe() {
	    return "makes a shortAbsoluteInstallLocation property which is short form for install location";
	}

 	/**
 	 * Of the three services declared here, execute looks up only win32Service.
 	 */
 	public void build(WizardBuilderSupport builder) {
	  builder.putRequiredService("registryService");
	  builder.putRequiredService("productService");
	  builder.putRequiredService("win32Service");
	}
}
