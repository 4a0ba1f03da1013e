/*
 * Builds the install summary shown before installation. First it checks free space for the log
 * area. Then it scans the media folder for package files, one name group after another. For each
 * file it compares the version parsed from the file name with the first instance the registry
 * holds, appends an Install line to a static summary text and adds to a static byte total. The
 * text goes to a temporary file whose path is stored in the TTSSummaryFile system property for the
 * summary panel. Finally the total is checked against free space. Either space failure writes
 * SilentInstall.properties with a return code and exits the wizard.
 */
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileUtils;
import com.installshield.wizard.AsynchronousWizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

public class WizardActionCreateSummary 
  extends AsynchronousWizardAction {
	
	
	/**
	 * Flag for ShowDebugMessage; at 1, every call opens a dialog.
	 */
	int iAmIDebugging = 1;
	/**
	 * Static, so the text and byte total are shared in the same JVM; each execution
	 * starts both again from empty.
	 */
	static String Summary = "" ;
	static long BytesRequired=0;
	/**
	 * ExecuteBinary sends its messages through this; it stays silent until SetUpDebugging is
	 * called on it.
	 */
	TTSCustomDebugger mydebugger = new TTSCustomDebugger();
  
	public void ShowDebugMessage(String Message){
		if (iAmIDebugging == 1) {
			JOptionPane.showMessageDialog(null,Message);	
		}
  }
	
	
	/**
	 * Chooses a check by the TtsPlatform property, which defaults to "win32". A name containing
	 * "32" after its first character, such as "win32" (index 3), runs the disk check tool and
	 * returns its verdict. Names containing "inux" or "ix" past the first character, and all other
	 * names, return true without checking.
	 */
	public boolean doCheckFreeSpace(String theDirectory, long lSaveSpace) throws IOException{
		
		
		String platform = System.getProperty("TtsPlatform", "win32");
		String strExeToExecute = null;
		int returnVal = 0;
		if (platform.toLowerCase().indexOf("32") > 0) {
			// The tool is looked up in the JVM's working directory and its log is kept under the
			// temporary folder. The old log is deleted first, because the log's existence is read
			// as the failure signal and a leftover log would make this run fail.
			strExeToExecute = resolveString("$J(user.dir)") + "\\diskspace.exe";
    		String strLogFile = resolveString("$D(temp)") + "\\IBM\\ibmtts\\log\\dskchk.txt";
    		(new File(strLogFile)).delete();

    		// The tool gets the drive, the byte count and the log path as separate
    		// arguments, each one whole.
    		String[] ArgsForExe = {"C:\\", "" + lSaveSpace, strLogFile};
    		returnVal = ExecuteBinary(strExeToExecute, ArgsForExe);
    		
    		// the disk check tool leaves its log file behind only when space is short; a tool
    		// that could not run or failed counts as short too
    		if ((new File(strLogFile)).exists() || returnVal != 0) {
    			return false;
    		}
    		return true;
  
  		}else if (platform.toLowerCase().indexOf("inux") > 0) {
  			return true;
  		}else if (platform.toLowerCase().indexOf("ix") > 0) {
  			return true;
  		}
  		return true;
	}
	
	/**
	 * Returns the second "-"-separated token, e.g. "pkg-5-31.bin" gives "5". A name with one
	 * token, an empty name or an all-dash name gives "".
	 */
	public String GetMajor(String InputStringForMajor) {
		String VersionString = "";
	    
	    StringTokenizer st = new StringTokenizer(InputStringForMajor, "-");
	    if (st.hasMoreTokens()) {
	    	st.nextToken();
	    	if (st.hasMoreTokens())	{
	    		VersionString = st.nextToken();
	    	}
	    } else {
	    	VersionString = "";
	    }
	    
	    return VersionString;
		
	}
	
	/**
	 * Returns the first two characters of the third token, e.g. "pkg-5-31.bin" gives "31"; a
	 * one-character token gives that character; only digits are kept.
	 */
	public String GetMinor(String InputStringForMinor) {
		String VersionString = "";
	    
	    StringTokenizer st = new StringTokenizer(InputStringForMinor, "-");
	    if (st.hasMoreTokens()) {
	    	st.nextToken();
	    	if (st.hasMoreTokens()) {
	    		st.nextToken();
	    		if (st.hasMoreTokens()) {
	    			String MinorString = st.nextToken();
	    			VersionString = MinorString.substring(0,Math.min(2, MinorString.length())).replaceAll("\\D", "");
	    		}
	    	}
	    } else {
	    	VersionString = "";
	    }
	    return VersionString;
		
	}
	
	/**
	 * Returns the text before the first "-", e.g. "pkg-5-31.bin" gives "pkg". Leading dashes are
	 * skipped because StringTokenizer drops empty tokens, and an empty name gives "".
	 */
	public String GetPackageName(String InputStringForPkg) {
		String PackageNameString = null;
	    
		StringTokenizer st = new StringTokenizer(InputStringForPkg, "-");
	    if (st.hasMoreTokens())  {
	    	PackageNameString  = st.nextToken();
	    } else {
	    	PackageNameString = "";
	    }
	    return PackageNameString;
	}
	
	/**
	 * Decides for one package file whether it should be installed and appends the matching summary
	 * line. It adds 1.2 times the file size to BytesRequired whatever the decision. It returns 1
	 * if the file leads to an action and 0 otherwise.
	 */
	public int SummarizeFileForInstall(String InputStringForPkg,String startDir,File currentFile) {
		
		logEvent(this,"dbg","SummarizeFileForInstall " + InputStringForPkg);
		
		
		String VersionMajorString = "0";
		String VersionMinorString = "00";
		
		String thisInstallLocation = "";
		int iCountInstancesFound = 0;
		
		boolean bShouldInstall = false;
		boolean bShouldDeleteCurrent = false;
		
		int iMinor = 0;
		int iMajor = 0;
		int iMinorInstalled = 0;
		int iMajorInstalled = 0;
		
		String PackageName = GetPackageName(InputStringForPkg);
		String MajorString = GetMajor(InputStringForPkg);
		String MinorString = GetMinor(InputStringForPkg);
		
		try {
			// Only the first registered instance is compared. If the lookup throws, the count
			// stays 0 and the file is treated as not installed, so it is marked for install.
			SoftwareObject[] swo = ((RegistryService)getService("registryService")).getSoftwareObjects(PackageName);
			iCountInstancesFound = swo.length;
			if (iCountInstancesFound >= 1) {
				thisInstallLocation = swo[0].getInstallLocation();
				VersionMajorString = swo[0].getKey().getVersion().getMajor();
				VersionMinorString = swo[0].getKey().getVersion().getMinor();	
			}
		} catch (ServiceException e ) {
			e.printStackTrace();
		}
		
		if (iCountInstancesFound==0) {
			bShouldInstall = true;
		}
		
		if (iCountInstancesFound  > 0) {
			
			// A version that is not a number cannot be compared, so the installed package is kept.
			try {
			iMajor = Integer.parseInt(MajorString);
			iMinor = Integer.parseInt(MinorString);
			
			iMajorInstalled = Integer.parseInt(VersionMajorString);
			iMinorInstalled = Integer.parseInt(VersionMinorString);
			
			// A same or newer version on the media installs over the existing one, while an older
			// one keeps the installed one. For example, media 5-31 against installed 5-30
			// installs, but against installed 6-01 it does not (major 5 < 6).
			if ((iMajor == iMajorInstalled) && (iMinor == iMinorInstalled)) {
				bShouldInstall = true;	
				bShouldDeleteCurrent = false;
			}
			
			
			if ((iMajor == iMajorInstalled) && (iMinor > iMinorInstalled)) {
				bShouldInstall = true;	
				bShouldDeleteCurrent = false;
			}
			
			if (iMajor > iMajorInstalled) {
				bShouldInstall = true;	
				bShouldDeleteCurrent = false;
			}
			
			if ((iMajor == iMajorInstalled) && (iMinor < iMinorInstalled)) {
				bShouldInstall = false;	
				bShouldDeleteCurrent = false;
			}
			
			if (iMajor < iMajorInstalled) {
				bShouldInstall = false;	
				bShouldDeleteCurrent = false;
			}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		
		}
		
		String WhereIAmGoing = null;
		String UninstallString = null;
		String InstallString = null;
		// The target location, install command and uninstaller path are built only for the debug
		// log below.
		WhereIAmGoing = resolveString("$P(installLocation)");
		UninstallString = thisInstallLocation + "/IBM/uninstallers/_uninst_" + PackageName + "/uninstaller.bin";
		InstallString = startDir + "/" +InputStringForPkg;
		
				
		logEvent(this,"dbg","bShouldInstall " + bShouldInstall + " bShouldDeleteCurrent " + bShouldDeleteCurrent);
		logEvent(this,"dbg","iMajor " + iMajor + " iMinor " + iMinor);
		logEvent(this,"dbg","iMajorInstalled " + iMajorInstalled + " iMinorInstalled " + iMinorInstalled);
		logEvent(this,"dbg","InstallString " + InstallString);
		logEvent(this,"dbg","UninstallString " + UninstallString);
		logEvent(this,"dbg","WhereIAmGoing " + WhereIAmGoing);
		// Each file counts as 1.2 times its size, cut to a long per file; e.g. a 1,000,001-byte
		// file adds 1,200,001 bytes.
		BytesRequired = BytesRequired + (long) (currentFile.length()*1.2);
		logEvent(this,"dbg","Size of File " + (currentFile.length()*1.2));
		logEvent(this,"dbg","Total Size " + BytesRequired);
		if (bShouldDeleteCurrent) {
			Summary = Summary + "Remove " + PackageName + " version " + VersionMajorString + "-" + VersionMinorString + ".\n";
			BytesRequired = BytesRequired - (long) (currentFile.length()*1.2);
			logEvent(this,"dbg","Revised Total Size " + BytesRequired);
		}
		if (bShouldInstall) {
			Summary = Summary + "Install " + PackageName + " version " + MajorString + "-" + MinorString + ".\n";	
		}
		if ((bShouldDeleteCurrent) || (bShouldInstall)) {
			return 1;
		}
				
		return 0;
	}
	 
	public void execute(WizardBeanEvent wizEvent) {
		logEvent(this,"dbg","Enter Execute Method of WizardActionCreateSummary");
		Summary = "";
		BytesRequired = 0;
		
		try{
			// check if /var/opt have 200k of space free
            if (!doCheckFreeSpace("/var/opt/IBM/ibmtts", 200000)) {
	            logEvent(this, "dbg",
	                     "WizardActionCreateSummary could not reserve space on /var/opt");
	            try {
		            String strLogDirPath =
		            	resolveString(System.getProperty("LogDirectory","/var/opt/IBM/ibmtts/log/"));
		            FileWriter f1 = new FileWriter(strLogDirPath + "SilentInstall.properties");
		            f1.write("#IBM Text to Speech Installer\n" + "ReturnCode = 9999");
		            f1.write("\n" + "Message = Failed to reserve space on /var/opt");
		            f1.close();
	            } catch (IOException e) {
	            	e.printStackTrace();
	            }
	            // Exit code 9999 marks the log-area space check; 9998 below marks the
	            // install-location check.
	            getWizard().exit(9999,"Failed to reserve space on /var/opt");
            }
            else {
            	            	
				// Package files are looked for in the folder given by the user.dir property.
				String startDir = resolveString("$N($J(user.dir)\\)");
				
				// A folder that cannot be read gives an empty list.
				File[] arrayOfFiles = GetArrayOfFiles(startDir);
				int iTotalNumberActions = 0;
				
				// The groups are scanned one after another, so summary lines come out grouped in
				// this order. A name matches only when the fragment appears after its first
				// character, so a name that starts with the fragment is skipped. A name matching
				// several fragments is summarized, counted and sized once per group. For example,
				// "ibmtts_rte_en_us_voice..." matches both "rte_" and "_voice".
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("ntelcc80-") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("bmtts_rte-") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("bmtts_concat-") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("clog-") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("bmtts_mrcp-") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("rte_") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				for (int iloop=0;iloop < arrayOfFiles.length;iloop++) {
					if (arrayOfFiles[iloop].getName().toLowerCase().indexOf("_voice") > 0) {
						iTotalNumberActions += SummarizeFileForInstall(arrayOfFiles[iloop].getName(),startDir,arrayOfFiles[iloop]);
					}	
				}
				
				// Lines are appended only when 1 is returned, so a zero count means the text is
				// still empty and is replaced by the up-to-date message.
				if (iTotalNumberActions == 0) {
					Summary = "The IBM Text to Speech components are installed and up to date.\n";
				}
				
				try {
					// SummaryWizardPanelSwingImpl reads this path from TTSSummaryFile; a write
					// failure is only printed.
					String myFileName = FileUtils.createTempFile();
					System.setProperty("TTSSummaryFile",myFileName);
					FileWriter f1 = new FileWriter(myFileName);
					f1.write(Summary);
					f1.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The total is checked after the summary file is written, so the file exists even
				// when the wizard then exits with 9998.
				String WhereIAmGoing = resolveString("$P(installLocation)");
				logEvent(this,"dbg","Reserving Total Size " + BytesRequired);
				if (!doCheckFreeSpace(WhereIAmGoing,BytesRequired)) {
	            	logEvent(this, "dbg",
		                     "Failed to resrve" + BytesRequired + " bytes on " + WhereIAmGoing);
		            try {
			            String strLogDirPath =
			            	resolveString(System.getProperty("LogDirectory","/var/opt/IBM/ibmtts/log/"));
			            FileWriter f1 = new FileWriter(strLogDirPath + "SilentInstall.properties");
			            f1.write("#IBM Text to Speech Installer\n" + "ReturnCode = 9998");
			            f1.write("\n" + "Message = Failed to resrve" + BytesRequired + " bytes on " + WhereIAmGoing);
			            f1.close();
		            } catch (IOException e) {
		            	e.printStackTrace();
		            }
		            getWizard().exit(9998,"Failed to resrve" + BytesRequired + " bytes on " + WhereIAmGoing);
	            }
            }//end of else for disk space check.
			
		}catch (IOException e) {
        	e.printStackTrace();
        }
		
	}

	public String defaultName() {
		return "Creates a Summary as Required by System House Standards";
	}

	public String describe()  {
		return "Searches the installation media and system to summarize install activities.";
	}

	
	/**
	 * Lists every entry of the folder, subfolders included, in the order File.listFiles returns,
	 * which is unspecified.
	 */
	public File[] GetArrayOfFiles(String InputString) {
		
		File mydir = new File(InputString);
		
		File[] fileList = mydir.listFiles(); 
	    
	    return (fileList == null) ? new File[0] : fileList;
	  
	}
	
	
	/**
	 * Runs the binary with the arguments and returns its exit code, or -666 if it could not be
	 * run or waited on.
	 */
	public int ExecuteBinary(String ExeToExecute,String... ArgsToProcess) {
		logEvent(this,"dbg","ExecuteBinary " + ExeToExecute + "####" + String.join(" ", ArgsToProcess));
		mydebugger.ShowDebugMessage("ExecuteBinary " + ExeToExecute + "####" + String.join(" ", ArgsToProcess));
		int ReturnCode = -666;
		Process proc = null; 
		  
		ProcessBuilder pb = new ProcessBuilder(ExeToExecute);
		try {
			  // Each argument is one element of the command, so paths with spaces stay whole; the
			  // error output joins the output drained below, so a full pipe cannot block the tool.
			  pb.command().addAll(Arrays.asList(ArgsToProcess));
			  proc=pb.redirectErrorStream(true).start();
			  // Closing the tool's input tells it no input will come, so it cannot block waiting
			  // for any.
			  proc.getOutputStream().close();
			  InputStreamReader isr=new InputStreamReader(proc.getInputStream());
			  BufferedReader br=new BufferedReader(isr);
			  String line=null;
			  // drain the process output before waiting for it
		      while((line=br.readLine()) != null) {
		      }
		      br.close();
		      	
		      ReturnCode = proc.waitFor();
		      logEvent(this,"dbg","ExecuteBinary Return Code=" + ReturnCode);
		 
		} catch(Exception e) { 
			e.printStackTrace();
		}
	  logEvent(this,"dbg","ExecuteBinary Final Return Code=" + ReturnCode);
	  mydebugger.ShowDebugMessage("ExecuteBinary Final Return Code=" + ReturnCode);
	  return ReturnCode;
	} 
	
	/**
	 * Packs the debugger class and the registry service into the built installer so both are there
	 * at run time; a failure is only logged at build time.
	 */
	public void build( WizardBuilderSupport support ) {
		try {
			support.putClass("TTSCustomDebugger");
			support.putRequiredService("registryService");
		} catch (Exception e) {
			support.logEvent(this, "err", "Trouble adding custom debugger to archive");
		}
	}
	
}
