/*
 * Builds the uninstall summary. Each package name in a fixed list is looked up in the registry,
 * and when any instance is registered a Remove line with the first instance's version is appended
 * to a static summary text. The text goes to a temporary file whose path is stored in the
 * TTSSummaryFile system property, where the Swing summary panel reads it. With no matches, the
 * file holds a fixed nothing-to-remove message. execute clears the text first, so a second run in
 * the same JVM starts empty.
 */
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.FileWriter;

import javax.swing.JOptionPane;

public class WizardActionCreateUninstallSummary 
  extends WizardAction {
	
	/**
	 * Flag for ShowDebugMessage; at 1, every call opens a dialog.
	 */
	int iAmIDebugging = 1;
	/**
	 * Static, so shared by all instances in the JVM.
	 */
	static String Summary = "" ;
  
	public void ShowDebugMessage(String Message){
		if (iAmIDebugging == 1) {
			JOptionPane.showMessageDialog(null,Message);	
		}
  }
	
	/**
	 * Returns 1 and appends a line if the registry holds any instance of the exact name, and 0
	 * otherwise. For example, installed version 5-30 gives "Remove ibmtts_mrcp version 5-30."
	 * followed by a newline.
	 */
	public int ProcessPackageForUninstall(String InputStringForPkg) {
		
		int iCountInstancesFound = 0;
		String thisInstallLocation = "";
		
		int iMinor = 0;
		int iMajor = 0;
		String MajorString ="";
		String MinorString ="";
		
		try {
			SoftwareObject[] swo = ((RegistryService)getService("registryService")).getSoftwareObjects(InputStringForPkg);
			iCountInstancesFound = swo.length;
			if (iCountInstancesFound >= 1) {
				logEvent(this,"dbg","Found Instance and Setting Location to " + swo[0].getInstallLocation());
				thisInstallLocation = swo[0].getInstallLocation();
				MajorString = swo[0].getKey().getVersion().getMajor();
				MinorString = swo[0].getKey().getVersion().getMinor();					
				// The parse results are not used further. A non-numeric version jumps to the
				// catch, but the count and version strings are already set, so the Remove line is
				// still written with the raw strings. If the lookup itself throws, the count stays
				// 0 and the package is skipped.
				iMajor = Integer.parseInt(MajorString);
				iMinor = Integer.parseInt(MinorString);
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
		
		if (iCountInstancesFound > 0) {
			Summary = Summary + "Remove " + InputStringForPkg + " version " + MajorString + "-" + MinorString + ".\n";
			return 1;
		}
		
		
		return 0;		
	}
	
  public void execute(WizardBeanEvent wizEvent) {
	logEvent(this,"dbg","Enter Execute Method of WizardActionCreateUninstallSummary");
	Summary = "";
	int iTotalNumberActions = 0;
	          
	// The + operands run left to right, so summary lines follow this call order: voices by
	// language, then language runtimes, then mrcp, concat and the base runtime.
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_En_US_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_En_US_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_En_US_Voice_6at08KHz") + ProcessPackageForUninstall("ibmtts_En_US_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_En_US_Voice_2at11KHz") + ProcessPackageForUninstall("ibmtts_En_US_Voice_6at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_En_GB_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_En_GB_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_En_GB_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_En_GB_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_Es_MX_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_Es_MX_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_Es_MX_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_Es_MX_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_2at11KHz");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_De_DE_Voice_1at08KHz") + ProcessPackageForUninstall("ibmtts_De_DE_Voice_2at08KHz") + ProcessPackageForUninstall("ibmtts_De_DE_Voice_1at11KHz") + ProcessPackageForUninstall("ibmtts_De_DE_Voice_2at11KHz");
	
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_rte_Zh_CN") +     ProcessPackageForUninstall("ibmtts_rte_Ja_JP") +     ProcessPackageForUninstall("ibmtts_rte_Es_MX") +     ProcessPackageForUninstall("ibmtts_rte_En_GB") +     ProcessPackageForUninstall("ibmtts_rte_En_US") +     ProcessPackageForUninstall("ibmtts_rte_Gr_GR") +     ProcessPackageForUninstall("ibmtts_rte_De_DE") +     ProcessPackageForUninstall("ibmtts_rte_Fr_CA");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_mrcp");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_concat");
	iTotalNumberActions += ProcessPackageForUninstall("ibmtts_rte");
	
	if (iTotalNumberActions == 0) { //check to see if should build empty summary
		Summary = "No IBM Text to Speech components need to be removed.\n" ;
	}
	
	try {
		// The same hand-off as the install summary: the path goes into the property before the
		// write, and any failure is only printed.
		String myFileName = FileUtils.createTempFile();
		System.setProperty("TTSSummaryFile",myFileName);
		FileWriter f1 = new FileWriter(myFileName);
		f1.write(Summary);
		f1.close();
	} catch (Exception e) {
		e.printStackTrace();
	}

  }

  public String defaultName() {
    return "Creates a Summary of Actions for the TTS Uninstaller";
  }
  
  public String describe()  {
    return "Creates a Summary of Actions for the TTS Uninstaller.";
  }	
  
  /**
   * Declares the registry service so it is packed into the built installer and getService can find
   * it at run time.
   */
  public void build( WizardBuilderSupport support ) {
		support.putRequiredService("registryService");
}
  
  
}
