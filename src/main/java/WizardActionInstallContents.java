import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.StringTokenizer;

//=============================================================================================================================
/**
 * The script uses a custom action that searches the installation media for correctly named TTS components
 * and installs them silently. It will return an error code and message to a response file.
 *
 */

public class WizardActionInstallContents
    extends WizardAction {

	
	int iInstallReturnCode=0;
	String JavaHome;
	
	
  /**
   * The debugger exists from construction, but SetUpDebugging runs only in execute.
   */
  TTSCustomDebugger mydebugger = new TTSCustomDebugger();

	//============================================================================================================================
	/**
	 * This method sets the name of the action.
	 *
	 * @return java.lang.String
	 */
	 
	public String defaultName() {
			return "Install whats on the media after inspecting the system";
	}

	//============================================================================================================================
	/**
	 * This method provides a description of the action.
	 *
	 * @return java.lang.String
	 */
	 
	public String describe() {
			return "Searches the installation media for correctly named TTS components and installs them.";
	}



	//===========================================================================================================================
	/**
	 * This method returns the major value from an install string.
	 *
	 * @param	String The file name to parse.
	 * @return java.lang.String
	 */
	
	public String GetMajor(String InstallString)
	{

		// The major version is the second hyphen-separated token. StringTokenizer skips empty
		// tokens, so "a--3" gives "3".
		StringTokenizer st1 = new StringTokenizer(InstallString, "-");
		
		if (st1.hasMoreTokens())
		{
			st1.nextToken();

			//This will be the major version.
			if (st1.hasMoreTokens())
			{
				return st1.nextToken();
			}
			else
				return "";

		}
		else
			return "";
	
	
	}

	//===========================================================================================================================
	/**
	 * This method returns the minor value from an install string.
	 *
	 * @param	String The file name to parse.
	 * @return java.lang.String
	 */
	 
	public String GetMinor (String InstallString)
	{
		StringTokenizer st1 = new StringTokenizer(InstallString, "-");
		
		if (st1.hasMoreTokens())
		{
			//Skip the package name.
			st1.nextToken();

			//Skip the major version; the next token holds the minor version.
			if (st1.hasMoreTokens())
			{
				st1.nextToken();
				if (st1.hasMoreTokens())
				{
					String MinorString = st1.nextToken();
					// Only the first two characters are kept, then non-digits are removed.
					// "05.bin" gives "05", "5.bin" gives "5" and "123" gives "12".
					return MinorString.substring(0, Math.min(2, MinorString.length())).replaceAll("\\D", "");
				}
				else
					return "";
			}
			else
				return "";
		}
		else
			return "";
	
	
	}
	//===========================================================================================================================

	//===========================================================================================================================
	/**
	 * This method returns the Package Name for the uninstall from a file name.
	 *
	 * @param	String The file name to parse.
	 * @return java.lang.String
	 */
	 
	public String GetPackageName(String InstallString)
	{
		StringTokenizer st1 = new StringTokenizer(InstallString, "-");
		
		if (st1.hasMoreTokens())
		{
				
			// This returns everything before the first hyphen. A name without a hyphen is returned
			// whole.
			return st1.nextToken();
		}
		else
			return "";
	}

	//===========================================================================================================================
	/**
	 * This method copies a file.
	 *
	 * @param	File the source file
	 * @param	File the destination file
	 * @return void
	 */
	 
	void copyFile(File sourceFile, File destFile) throws IOException {
      // Create stream on the source
      InputStream srcChannel = new FileInputStream(sourceFile);

     // Create stream on the destination
      OutputStream dstChannel = new FileOutputStream(destFile);

      // Copy file contents from source to destination
      byte buffer[];
      buffer = new byte[1024];
      int count;
      // read returns -1 at end of file, which ends the loop. An existing destination is
      // overwritten.
      while((count = srcChannel.read(buffer)) > 0)
      {
    	dstChannel.write(buffer,0,count);
      }

      // Close the streams
      srcChannel.close();
      dstChannel.close();
	}

	//===========================================================================================================================
	/**
	 * This method writes the return code out to a response file
	 *
	 * @param	int the return code
	 * @param	java.lang.String this is the string to tag on to an error message.
	 * @return void
	 */
	
	public void WriteReturnCode (int iReturnCode, String Message)
	{
		logEvent(this, "dbg", "WriteReturnCode "+iReturnCode+" Message " + Message);
		
		// A non-zero code always reaches the wizard exit, even when writing the file fails.
		boolean bShouldICallExit=(iReturnCode != 0);
		String LogDirectory=resolveString(System.getProperty("LogDirectory", "/var/opt/IBM/ibmtts/log/")); 
		try
		{
			// LogDirectory is joined without a separator, so the property must end with one, as
			// the default does. If this write throws, the SubInstall check below is skipped.
			FileWriter fstream = new FileWriter(LogDirectory+"SilentInstall.properties");
			fstream.write("#IBM Text to Speech Installer\nReturnCode = "+iReturnCode);
			
			if (iReturnCode != 0)
			{		
				logEvent(this, "dbg", "WriteReturnCode Failed calling exit");
				fstream.write("\nMessage = Failed " + Message);
				fstream.close();
			}
			else
			{
				fstream.close();
				
			}

		
			File SubInstallFile = new File(LogDirectory+"SubInstall.properties");
			File SilentInstallFile = new File(LogDirectory+"SilentInstall.properties");
			// A SubInstall.properties left by a sub-installer replaces the file just written and
			// forces an exit, even for code 0. The exit still carries iReturnCode and Message, not
			// the copied values.
			if (SubInstallFile.exists())
			{
				mydebugger.ShowDebugMessage("SubInstaller failed and setting exit.");
				copyFile(SubInstallFile, SilentInstallFile);
				bShouldICallExit=true;
			}
		
		}
		
		
		catch (IOException e) { e.printStackTrace(); }

		if (bShouldICallExit == true)
		{
			// Every installed file reports here. A non-zero result from one install therefore
			// calls exit before the next file is processed.
			getWizard().exit(iReturnCode,Message);
		}
	
	}
	//===========================================================================================================================
	/**
	 * This method process a file for install.
	 *
	 * @param	String the file you are installing.
	 * @param	String the directory on the CD.
	 * @return void
	 */
	 	
	public void ProcessFileForInstall(String FileName, String CurrentDirectory)
	{
		logEvent(this, "dbg", "ProcessFileForInstall " + FileName);
		boolean bShouldInstall=false;
		boolean bShouldDeleteCurrent = false;
		int iMajorInstalled=0;
		int iMinorInstalled=0;
		String majorInstalled="0";
		String minorInstalled="00";
		String installLoc="";
		int iMajor=0;
		int iMinor=0;
		int installedcount=0;
		
		// For a name such as "ibmtts_rte-6-02.bin", the package is "ibmtts_rte", the major is "6"
		// and the minor is "02".
		String PackageName = GetPackageName(FileName);
		String MajorString = GetMajor(FileName);
		String MinorString = GetMinor(FileName);
		
		
		// A ServiceException leaves installedcount at 0, so the file is installed as if nothing
		// were registered.
		try {
		RegistryService registry = (RegistryService)getService("registryService");
		// When several entries are registered, only the first is compared.
		SoftwareObject software[] = registry.getSoftwareObjects(PackageName);
		installedcount=software.length;
		if (installedcount >= 1)
			{
			installLoc=software[0].getInstallLocation();
			majorInstalled = software[0].getKey().getVersion().getMajor();
			minorInstalled = software[0].getKey().getVersion().getMinor();
			}

		} catch (ServiceException e) {
		e.printStackTrace();
		}
	
		if (installedcount == 0)
		{
			bShouldInstall=true;
		}

		if (installedcount > 0)
		{
			//A version that is not a number cannot be compared, so the installed package is kept.
			try {
			// A short name also fails here. For example, "pkg-6.bin" gives the major "6.bin". If
			// only the minor fails, iMajor is already set but both flags stay false.
			iMajor = Integer.parseInt (MajorString);
			iMinor = Integer.parseInt (MinorString);
			
			iMajorInstalled = Integer.parseInt (majorInstalled);
			iMinorInstalled = Integer.parseInt (minorInstalled);
			
			// The five tests are mutually exclusive, so their order does not change the result.
			// The same or a newer version installs; an older one does not.
			if (iMajor == iMajorInstalled &&  iMinor == iMinorInstalled)
			{
				//If Major and minor are the same reinstall
				bShouldInstall=true;
				bShouldDeleteCurrent=false;
			}
			if (iMajor == iMajorInstalled &&  iMinor > iMinorInstalled)
			{
				//If Major is Same and Minor of file to install is greater install
				bShouldInstall=true;
				bShouldDeleteCurrent=false;
			}
			if (iMajor > iMajorInstalled )
			{
				//If Major is greater overwrite the version.
				bShouldInstall=true;
				bShouldDeleteCurrent=false;
			}
			if (iMajor == iMajorInstalled &&  iMinor < iMinorInstalled)
			{
				//DO Not Overwrite if you are trying to go backwards.
				bShouldInstall=false;
				bShouldDeleteCurrent=false;
			}
			if (iMajor < iMajorInstalled)
			{
				//DO Not Overwrite if Major is Less than installed.
				bShouldInstall=false;
				bShouldDeleteCurrent=false;
			}
			} catch (NumberFormatException e) { e.printStackTrace(); }
		}

		String WhereIAmGoing=resolveString("$P(installLocation)");
		String TtsExtension=System.getProperty("UninstallerExtension", ".bin"); 
		String TtsPlatformType=System.getProperty("TtsPlatform", "win32"); 		
		// installLoc is empty when nothing is registered, so the path then starts with
		// "/IBM/uninstallers".
		String UninstallString = installLoc+"/IBM/uninstallers/_uninst_"+PackageName+"/uninstaller"+TtsExtension;
		// The directory and file name are joined with "/" on every platform.
		String InstallString = CurrentDirectory+"/"+FileName;
		logEvent(this, "dbg", "bShouldInstall "+ bShouldInstall+ " bShouldDeleteCurrent " + bShouldDeleteCurrent);
		logEvent(this, "dbg", "iMajor "+iMajor+ " iMinor " + iMinor);
		logEvent(this, "dbg", "iMajorInstalled "+iMajorInstalled+ " iMinorInstalled " + iMinorInstalled);
		logEvent(this, "dbg", "InstallString " +InstallString);
		logEvent(this, "dbg", "UninstallString " +UninstallString);
		logEvent(this, "dbg", "WhereIAmGoing " +WhereIAmGoing);
		logEvent(this, "dbg", "TtsPlatform " +TtsPlatformType);
				
		if (bShouldDeleteCurrent == true)
		{
			ExecuteBinary(UninstallString,"-silent -is:silent");
		}
		if (bShouldInstall == true)
		{
			
			// "32" is tested first, so any platform value containing it after the first character
			// takes the quoted Windows arguments. For "win32" the match is at index 3.
			if (TtsPlatformType.toLowerCase().indexOf("32") > 0)
      {
		    iInstallReturnCode= ExecuteBinary(InstallString, "-silent -is:silent" + " -P installLocation=\""+WhereIAmGoing+"\" -is:javahome \"" +WhereIAmGoing+"\\IBM\\ibmtts\\cfg\\_jvm\\jre\"");
	    }
	        
	    else if (TtsPlatformType.toLowerCase().indexOf("inux") > 0)
	    {
	        iInstallReturnCode= ExecuteBinary(InstallString, "-silent -is:silent" + " -P installLocation="+WhereIAmGoing+" -is:javahome "+ JavaHome);
	    }
	    else if (TtsPlatformType.toLowerCase().indexOf("ix") > 0)
	    {
	        iInstallReturnCode= ExecuteBinary(InstallString, "-silent -is:silent" + " -P installLocation="+WhereIAmGoing+" -is:javahome "+ "/var/opt/IBM/ibmtts/cfg/_jvm");
       
	    }
	    else
	    {
	        // An unrecognised platform runs nothing and sets 160, which makes WriteReturnCode
	        // exit.
	        iInstallReturnCode=160;
	    }
	    WriteReturnCode(iInstallReturnCode, InstallString);
		}
		
		

	
	
	}
	
	//===========================================================================================================================
	/**
	 * This method will execute the action.
	 *
	 * @param wbe com.installshield.wizard.WizardBeanEvent
	 */
	 	
	public void execute(WizardBeanEvent wbe) {
	  logEvent(this, "dbg", "Enter Execute Method of WizardActionInstallContents");
	  
	  mydebugger.SetUpDebugging(resolveString("$P(absoluteInstallLocation)"));
	  mydebugger.ShowDebugMessage("Enter Execute Method of WizardActionInstallContents");

	  int iComponentCount=0;
	  int iRPMCount=0;
	  String RPMFiles="";
	  String CurrentDirectory = resolveString("$N($J(user.dir)\\)"); 
	  // JavaHome is set only here and is read by ProcessFileForInstall on the Linux branch. It is
	  // null if that method runs before execute.
	  JavaHome = resolveString("$N($J(java.home)\\)");

	  File arrayOfFiles[] = GetArrayOfFiles(CurrentDirectory);

	 
	  //Count the TTS component files in the current directory
	     for (int i = 0; i < arrayOfFiles.length; i++)
	     {
	   
	   		// A name counts only when the pattern is found after its first character, because
	   		// indexOf > 0 rejects a match at index 0. For example, "intelcc80-1-00.bin" matches
	   		// "ntelcc80-" at index 1. Every name and property test below uses the same rule.
	   		if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("ntelcc80-") > 0)
	   		{
	   			iComponentCount+=1;
	   		}
	   		if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("bmtts_rte-") > 0)
	   		{
	   			iComponentCount+=1;
	   		}
	   		if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("bmtts_concat-") > 0)
	   		{
	   			iComponentCount+=1;
	   		}
	   		if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("bmtts_mrcp-") > 0)
	   		{
	   			iComponentCount+=1;
	   		}
	   		if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("_ctkt") > 0)
	   		{
	   			iComponentCount+=1;
	   		}
	     }

	  //No components found here, so use the TTSBIN directory instead
	  if (iComponentCount == 0)
	  {
	  	CurrentDirectory = resolveString("$N($P(TTSBIN)\\)");
	    arrayOfFiles = GetArrayOfFiles(CurrentDirectory);
	  
	  }
	   
	   
	   //Looking for RPM files count
	   for (int j = 0; j< arrayOfFiles.length; j++)
	   {
	   		//Look for RPM files
	   
	   		if ((arrayOfFiles[j].getName().toLowerCase()).indexOf("rpm") > 0)
	   		{
	   			iRPMCount+=1;
	   			RPMFiles=RPMFiles+" "+CurrentDirectory+"/"+arrayOfFiles[j].getName();
	   		}
	   }
	   
	  
	  // All matching files go to one rpm call first. RPMFiles holds a leading space before each
	  // path, for example " /d/a.rpm /d/b.rpm".
	  if (iRPMCount > 0)
	  {
	  //Install all RPM files in the directory first.
	    ExecuteBinary("rpm"," -ivh"+RPMFiles);
	  
	  }
	  
	  // After the batch call, each RPM file is passed to rpm again on its own. Neither result is
	  // checked.
	  for (int r = 0; r< arrayOfFiles.length; r++)
	  {
	  	//Look for RPM files
	   
	   	if ((arrayOfFiles[r].getName().toLowerCase()).indexOf("rpm") > 0)
	   	{
	   		ExecuteBinary("rpm"," -ivh "+CurrentDirectory+"/"+arrayOfFiles[r].getName());
	   	}
	  
	  
	  }
	  
	  
	  //Loop through the files in the directory and do approriate tests
	  
	  for (int i = 0; i< arrayOfFiles.length; i++)
	  {
	   //Looking For Intel Code

	   	if ((arrayOfFiles[i].getName().toLowerCase()).indexOf("ntelcc80-") > 0)
	   	{
	   	// Files are installed pass by pass in a fixed order: intelcc80, rte, concat, clog, mrcp,
	   	// rte_ packages, voices, and ctkt last. Within one pass they follow the order listFiles
	   	// returns.
	   	ProcessFileForInstall(arrayOfFiles[i].getName(),CurrentDirectory);
	   	}
	   }	
	   for (int j = 0; j< arrayOfFiles.length; j++)
	   {
	   //Looking For RTE
		  if ((arrayOfFiles[j].getName().toLowerCase()).indexOf("bmtts_rte-") > 0)
	   		{
	 	  		ProcessFileForInstall(arrayOfFiles[j].getName(), CurrentDirectory);
	   		}
		}
	   	   
	   for (int k = 0; k< arrayOfFiles.length; k++)
	   {
	   //Looking For Concat
	   		if ((arrayOfFiles[k].getName().toLowerCase()).indexOf("bmtts_concat-") > 0)
	   		{
	 			ProcessFileForInstall(arrayOfFiles[k].getName(),CurrentDirectory);
	   		}
	  }
	  	   
	  
	  for (int l = 0; l< arrayOfFiles.length; l++)
	  {
	   		//Looking For CCLog
	   		if ((arrayOfFiles[l].getName().toLowerCase()).indexOf("clog-") > 0)
	   		{
	 				ProcessFileForInstall(arrayOfFiles[l].getName(),CurrentDirectory);
	   		}
	  }	
	   	   
	   
	  for (int m = 0; m< arrayOfFiles.length; m++)
	  {
	  		//Looking For MRCP
	   		if ((arrayOfFiles[m].getName().toLowerCase()).indexOf("bmtts_mrcp-") > 0)
	   		{
	 				ProcessFileForInstall(arrayOfFiles[m].getName(),CurrentDirectory);
	   		}
	  }
	   
	  for (int n = 0; n< arrayOfFiles.length; n++)
	  {
	  	//Looking For rte_ packages
	   	if ((arrayOfFiles[n].getName().toLowerCase()).indexOf("rte_") > 0)
	   	{
	 		ProcessFileForInstall(arrayOfFiles[n].getName(),CurrentDirectory);
	   	}
	  }	
	   
	  for (int nv = 0; nv< arrayOfFiles.length; nv++)
	  {
	  	//Looking For VOICES
	   	if ((arrayOfFiles[nv].getName().toLowerCase()).indexOf("_voice") > 0)
	   	{
	 			
	 			// voiceSelection is resolved again for each voice file found.
	 			String VoiceSelection = resolveString("$P(voiceSelection)");
	 				
	 			// A selection containing "one" installs no voices. One containing "ef" installs
	 			// only voice files whose name holds "1at". Any other value installs every voice
	 			// file. "one" is tested first, so a value holding both installs none.
	 			if ((VoiceSelection.toLowerCase()).indexOf("one") > 0)
				{
					//This is if you are doing runtime only.
				}
				else if ((VoiceSelection.toLowerCase()).indexOf("ef") > 0)
				{
					//This is if doing English Female
	 				
	 				if ((arrayOfFiles[nv].getName().toLowerCase()).indexOf("1at") > 0)
	   				{
	   					ProcessFileForInstall(arrayOfFiles[nv].getName(),CurrentDirectory);
	   				}
				}
				else
				{
					 ProcessFileForInstall(arrayOfFiles[nv].getName(),CurrentDirectory);
				}
				
	   	}
	  }	
         
	
	  for (int o = 0; o< arrayOfFiles.length; o++)
	  {
	  	//Looking For CTKT and last part of TTS Install
	   	if ((arrayOfFiles[o].getName().toLowerCase()).indexOf("_ctkt") > 0)
	   	{
	 		ProcessFileForInstall(arrayOfFiles[o].getName(),CurrentDirectory);
	   	}
	  }	

	//THIS IS THE END OF THE EXECUTE ROUTINE
	  
	  mydebugger.ShowDebugMessage("Exiting Install Contents with return code 0");
	  // With code 0, this call exits only when SubInstall.properties exists.
	  WriteReturnCode(0,"");
	   
	}
	//===========================================================================================================================
	/**
	 * This method gets an array of files.
	 *
	 * @param	java.lang.String the directory to search
	 */
	 
	public File[] GetArrayOfFiles(String CurrentDirectory) 
	{
		File aDirectory =new File (CurrentDirectory);
		File[] filesInDirectory=aDirectory.listFiles();
		// listFiles returns null when the path is not a directory or cannot be read. The empty
		// array lets the loops in execute run with no files.
		return (filesInDirectory == null) ? new File[0] : filesInDirectory;
 	}
  
  //===========================================================================================================================
  /** 
	 * This method will run an exe
	 *
	 * @param String Name of the binary to run.
	 * @param Arguments for the binary.
	 * @return int the exit code of the binary
	 */
	 
	public int ExecuteBinary(String StartingString, String Arguments)
	{

		// -666 is returned when the binary cannot start or the wait is interrupted, because the
		// catch leaves RC unchanged.
		int RC=-666;
		
		logEvent(this, "dbg", "ExecuteBinary "+ StartingString + "####" +Arguments);
		mydebugger.ShowDebugMessage("ExecuteBinary "+ StartingString + "####" +Arguments);
		  
		//The binary stays one argument, so a path with spaces is not split; the arguments are split at white space.
		ProcessBuilder pb = new ProcessBuilder(StartingString);
		
		try 
		{
			// With no delimiters given, StringTokenizer splits at spaces, tabs and newlines. Quote
			// characters stay inside the tokens and do not group words.
			StringTokenizer st1 = new StringTokenizer(Arguments);
			while (st1.hasMoreTokens())
			{
				pb.command().add(st1.nextToken());
			}
			//The error output joins the output read below, so a full pipe cannot block the binary.
			Process p = pb.redirectErrorStream(true).start();
			// Closing standard input gives the binary end of file at once if it reads any input.
			p.getOutputStream().close();

			//Used to return the results of the executable.
			InputStreamReader inputStreamReader = new InputStreamReader(p.getInputStream());
			BufferedReader stdInput = new BufferedReader(inputStreamReader);			
			
			// read the output from the executable program
			String  s=null;
			// The output is read to the end and discarded before waitFor. Waiting first could
			// block once the output pipe fills.
			while ((s = stdInput.readLine()) != null)
		  	{
			}
			stdInput.close();
	
			RC=p.waitFor();
			logEvent(this, "dbg", "ExecuteBinary Return Code="+RC );
		}
			
		catch(Exception ioe) 
		{
			ioe.printStackTrace();
		}		
		
		logEvent(this, "dbg", "ExecuteBinary Final Return Code="+RC );
		mydebugger.ShowDebugMessage("ExecuteBinary Final Return Code="+RC);
		return RC;
	}


	//===========================================================================================================================
	/**
	 * This method will build the action.
	 *
	 * @param	builder com.installshield.wizard.WizardBuilderSupport
	 */
	 
	public void build(WizardBuilderSupport builder)
	{
			
			
		builder.putRequiredService("registryService");
		
		//	Trying to add my own debugger to the archive.
		try {
		// putClass adds TTSCustomDebugger to the archive. A failure here is only logged and the
		// build goes on.
		builder.putRequiredService("registryService");
		builder.putClass("TTSCustomDebugger");
		}
		catch (Exception e) {builder.logEvent(this, "err", "Trouble adding custom debugger to archive");}
		
	}

	
	//===========================================================================================================================
}
