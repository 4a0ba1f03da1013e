import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Checks that prerequisite files exist and writes the missing ones to a response file.
 */
public class WizardActionPrerequisiteFileCheck extends WizardAction{

	//Property declarations
	private String prereqFile = "Absolute Filenames separated by commas";
	private String prereqResponse = "Enter Absolute Response File Name";
			
	int iAmIDebugging=1;
	int iInstallReturnCode=0;
	
	//===========================================================================================================================
	/**
	 * This method gets supporting files to check for.
	 *
	 * @return java.lang.String
	 */
	 
	public String getPrereqFile()
	{
		return prereqFile;
	}

	//===========================================================================================================================
	/**
	 * This method gets the response file to write.
	 *
	 * @return java.lang.String
	 */
	 
	public String getPrereqResponse() 
	{
		return prereqResponse;
	}

	//===========================================================================================================================
	/**
	 * This method sets the prerequisite file.
	 *
	 * @param String the file
	 * @return void
	 */
	 
	public void setPrereqFile(String newPrereqFile) 
	{
		prereqFile = newPrereqFile;
	}

	//===========================================================================================================================
	/**
	 * This method sets the response of the file.
	 *
	 * @param String the response file
	 * @return void
	 */
	 
	public void setPrereqResponse(String newPrereqResponse) 
	{
			prereqResponse = newPrereqResponse;
	}

	//===========================================================================================================================
	/**
	 * This method will show debug messages for you.
	 *
	 * @param	String
	 */
	 
	public void ShowDebugMessage(String Message)
	{
		// With iAmIDebugging at 1, each message opens a modal dialog that waits until the user
		// closes it.
		if (iAmIDebugging == 1)
		{ 
			JOptionPane.showMessageDialog(null, Message);
		}
	}
 
	//===========================================================================================================================
	/**
	 * This method will invoke the action.
	 *
	 * @param  wbe com.installshield.wizard.WizardBeanEvent
	 */
	 
	public void execute(WizardBeanEvent wbe) 
	{
			logEvent(this, "dbg", "Enter Execute Method of WizardActionPrerequisiteFileCheck");  

			int iMissingFileCount=0;
			String MissingFiles="";

			//Exit the wizard when the prerequisite property is set to exit
			if (prereqFile.equals("exit"))
			{
				getWizard().exit(400,"Prerequisite not met.");
			}
		
			///Clears response File so that nothing is there from any previous executions.
			File myFile = new File(resolveString(prereqResponse));
			myFile.delete();

			File foundFile = null;
			// Paths are split at commas only and are not trimmed, so a space after a comma becomes
			// part of the next path.
			StringTokenizer st1 = new StringTokenizer(prereqFile, ",");
			while (st1.hasMoreTokens())
			{
				foundFile = new File(resolveString(st1.nextToken()));
				if (foundFile.exists() == false)
				{
					iMissingFileCount+=1;
					// Entries are numbered from 1. Two missing files give "Message1 = /a
					// \nMessage2 = /b \n".
					MissingFiles=MissingFiles + "Message"+iMissingFileCount +" = "+foundFile.getAbsolutePath()+" \n";
				}
			}
			
			try
			{
				if (iMissingFileCount >0)
				{
					logEvent(this, "dbg", "Missing Files "+MissingFiles);
					FileWriter fstream = new FileWriter(resolveString(prereqResponse));
					fstream.write("#IBM Text to Speech Installer\nReturnCode = 400");
					fstream.write("\nMessage = Missing Required Files \n" + MissingFiles);
					fstream.close();
				}
				
			}
			catch (IOException e) { e.printStackTrace(); }
	
	}

	//===========================================================================================================================
	/**
	 * This method sets the name of the action.
	 *
	 * @return java.lang.String
	 */
	 
	public String defaultName() 
	{
			return "Check if a file is on the machine to install";
	}

	//===========================================================================================================================
	/**
	 * This method provides a description of the action.
	 *
	 * @return java.lang.String
	 */
	 
	public String describe() 
	{
			return "Searches the machine for files and logs error information to Response file.";
	}

	//===========================================================================================================================
	/**
	 * This method gets an array of files for you.
	 *
	 * @param	String the directory to search
	 *
	 * @return File[] the array of files
	 */
	 
	public File[] GetArrayOfFiles(String CurrentDirectory) 
	{
		File aDirectory =new File (CurrentDirectory);
		File[] filesInDirectory=aDirectory.listFiles();
		// This returns null when the path is not a readable directory, so callers must check
		// before looping.
		return filesInDirectory;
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
		

		
	}

	//===========================================================================================================================
}
