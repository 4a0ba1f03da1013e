/*
 * Debug output that is switched on by marker files under startDir\debuginst. With stop.txt
 * present, each message appears as a dialog; with trace.txt present, each message is appended to
 * that same trace file. SetUpDebugging must run first; until then every flag is zero and
 * ShowDebugMessage does nothing.
 */
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

public class TTSCustomDebugger  {
   
	int iAmIDebugging = 0;
	int iAmLoud = 0;
	int iAmToFile = 0;
	String Directory;    
	  
	public void SetUpDebugging(String startDir) {
		File StopFile = new File(startDir + "\\debuginst\\stop.txt");
		Directory = startDir;
		
		if (StopFile.exists()) {
			iAmIDebugging=1;
			iAmLoud = 1;			
		}
		
		File TraceFile = new File(startDir + "\\debuginst\\trace.txt");
		if (TraceFile.exists()) {
			iAmIDebugging=1;
			iAmToFile = 1;			
		}
		
		
	}
  
	public void ShowDebugMessage(String Message){
		if (iAmIDebugging == 1) {
			if (iAmLoud == 1) {
				JOptionPane.showMessageDialog(null,Message);	
			}
			
			if (iAmToFile == 1) {
				try {
				      // Appends and closes for each message, with no newline added, so consecutive
				      // messages run together; write failures are ignored.
				      BufferedWriter out = new BufferedWriter(new FileWriter(Directory + "\\debuginst\\trace.txt",true));
				      out.write(Message);  
				      out.close();
				} catch (IOException e) {
				}
			}
			
		}
  }
}
