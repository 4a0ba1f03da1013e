import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

//=============================================================================================================================
/**
 * The script uses a custom action to uninstall IBM Text to Speech components.
 *
 */
 
public class WizardActionRemoveTTS extends WizardAction{
	
	int iAmIDebugging=0;
	String FoundInstallDir=null;
	
	TTSCustomDebugger mydebugger=null;
	
	
	//===========================================================================================================================
	/** 
	 * This method will process the packagename for uninstall.
	 *
	 * @param String Package Name to Uninstall
	 * @return void
	 */
	
	public void ProcessPackageForUninstall(String PackageName) 
	{
		
		String installLoc="";
		int installedcount=0;
		

			
		// A ServiceException leaves installedcount at 0, and the package is skipped.
		try {
			RegistryService registry = (RegistryService)getService("registryService");
			SoftwareObject software[] = registry.getSoftwareObjects(PackageName);
			installedcount=software.length;
			// When several entries are registered, only the first location is used.
			if (installedcount >= 1)
			{
				logEvent(this, "dbg", "Found Instance and Setting Location to "+software[0].getInstallLocation());
                installLoc=software[0].getInstallLocation();
                // FoundInstallDir keeps the location of the last package found. It stays null when
                // none is registered, which skips realspeak.info.
                FoundInstallDir=installLoc;
			}
		}
		catch (ServiceException e) { e.printStackTrace(); }


		if (installedcount > 0)
		{
		String TtsExtension=System.getProperty("UninstallerExtension", ".bin"); 
		String UninstallString;
		// The separator follows the extension. ".exe" matches at index 1 and gives backslashes,
		// while ".bin" gives slashes.
		if ((TtsExtension.toLowerCase()).indexOf("exe") > 0)
        {
        	UninstallString = installLoc+"\\IBM\\uninstallers\\_uninst_"+PackageName+"\\uninstaller"+TtsExtension;
        } else
        {
	        UninstallString = installLoc+"/IBM/uninstallers/_uninst_"+PackageName+"/uninstaller"+TtsExtension;
	    }
        logEvent(this, "dbg", "Removing binary from " +UninstallString);
        ExecuteBinary(UninstallString,"-silent -is:silent");
		}

		
	}

	//===========================================================================================================================
	/**
	 * This method will execute the action.
	 *
	 * @param	wbe com.installshield.wizard.WizardBeanEvent
	 */
	 	
	public void execute(WizardBeanEvent wbe) 
	{
		
		 logEvent(this, "dbg", "Enter Execute Method of WizardActionRemoveTTS");

		
		
		// ExecuteBinary uses mydebugger, so it must be created here before any package is
		// processed.
		mydebugger = new TTSCustomDebugger();
		
		 mydebugger.SetUpDebugging(resolveString("$P(absoluteInstallLocation)"));
		
		
		// Removal order is fixed: ctkt first, then the voices, the language rte_ packages and
		// mrcp. The realspeak.info commands run next, and concat, rte, intelcc80 and cclog run
		// last.
		ProcessPackageForUninstall("ibmtts_ctkt");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_6at08KHz");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_En_US_Voice_6at11KHz");
		ProcessPackageForUninstall("ibmtts_En_GB_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_En_GB_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_En_GB_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_En_GB_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_Ja_JP_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_Es_MX_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_Es_MX_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_Es_MX_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_Es_MX_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_Zh_CN_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_Fr_CA_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_De_DE_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_De_DE_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_De_DE_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_De_DE_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_1at08KHz");
		ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_2at08KHz");
		ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_1at11KHz");
		ProcessPackageForUninstall("ibmtts_Gr_GR_Voice_2at11KHz");
		ProcessPackageForUninstall("ibmtts_rte_Zh_CN");
		ProcessPackageForUninstall("ibmtts_rte_Ja_JP");
		ProcessPackageForUninstall("ibmtts_rte_Es_MX");
		ProcessPackageForUninstall("ibmtts_rte_En_GB");
		ProcessPackageForUninstall("ibmtts_rte_En_US");
		ProcessPackageForUninstall("ibmtts_rte_Fr_CA");
		ProcessPackageForUninstall("ibmtts_rte_De_DE");
		ProcessPackageForUninstall("ibmtts_rte_Gr_GR");	
		ProcessPackageForUninstall("ibmtts_mrcp");
	
	
		if (FoundInstallDir != null)
		{
			//Run each command listed in realspeak.info, then delete the file
			try 
			{
  		    	File infile = new File(FoundInstallDir+"/IBM/ibmtts/voicedata/realspeak.info");
				FileReader fr=new FileReader(infile);
  		    	BufferedReader in=new BufferedReader(fr);	
  		    	String str;
  				while ((str = in.readLine()) != null) 
  				{
  					//A listed command is its binary and then its arguments.
  					String[] CommandParts = str.trim().split("\\s+", 2);
  					ExecuteBinary(CommandParts[0], (CommandParts.length > 1) ? CommandParts[1] : "");
					
  				}
  				in.close();
  				// The file is deleted only after every line has run. A read failure leaves it in
  				// place.
  				infile.delete();

  			}
  			catch (Exception e)
  			{
  				e.printStackTrace(); 
  			} 

   		}

		ProcessPackageForUninstall("ibmtts_concat");
		ProcessPackageForUninstall("ibmtts_rte");
		ProcessPackageForUninstall("intelcc80");
		ProcessPackageForUninstall("cclog");
		
	}
	//===========================================================================================================================
	/**
	 * This method sets the name of the action.
	 *
	 * @return java.lang.String
	 */
	 	
	public String defaultName() 
	{
			return "Removes all IBM Text to Speech Packages from the machine";
	}

	//===========================================================================================================================
	/**
	 * This method provides a description of the action.
	 *
	 * @return java.lang.String
	 */
	 	
	public String describe() 
	{
			return "Removes correctly named TTS components.";
	}


	//===========================================================================================================================
	/**
	 * This method will run an executable and wait for it to finish.
	* @param	String Name of the binary to run.
	 * @param Arguments for the binary.
	 * @return void
	 */
	
	public void ExecuteBinary(String StartingString, String Arguments)
	{
		mydebugger.ShowDebugMessage("Starting String is "+ StartingString + Arguments);
		logEvent(this, "dbg", "ExecuteBinary "+ StartingString + "####" +Arguments);

		//The binary stays one argument, so a path with spaces is not split; the arguments are split at white space.
		ProcessBuilder pb = new ProcessBuilder(StartingString);
		try 
		{
			StringTokenizer st1 = new StringTokenizer(Arguments);
			while (st1.hasMoreTokens())
			{
				pb.command().add(st1.nextToken());
			}
			//The error output joins the output read below, so a full pipe cannot block the binary.
			Process p = pb.redirectErrorStream(true).start();
			p.getOutputStream().close();

			//Used to return the results of the executable.
			InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
			BufferedReader stdInput = new BufferedReader(inputStreamReader);			
			
			// read the output from the executable program
			String  s=null;
			while ((s = stdInput.readLine()) != null)
		  	{
			}
			stdInput.close();
		
			// The exit code is ignored, so a failing uninstaller does not stop later removals.
			p.waitFor();
		}
			
		catch(Exception ioe) 
		{
			ioe.printStackTrace();
		}		

		mydebugger.ShowDebugMessage(" Finished String is "+ StartingString + Arguments);
	}

	//===========================================================================================================================
	/**
	 * This method builds the action.
	 *
	 * @param	builder com.installshield.wizard.WizardBuilderSupport
	 */
	 	
	public void build(WizardBuilderSupport builder)
	{
			
			
		builder.putRequiredService("registryService");
		//	Trying to add my own debugger to the archive.
		try {
		builder.putRequiredService("registryService");
		// A failure to add the debugger class is ignored, and the build goes on.
		builder.putClass("TTSCustomDebugger");
		}
		catch (Exception e) {}
		
	}

	//===========================================================================================================================
}
