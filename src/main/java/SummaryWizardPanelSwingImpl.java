/*
 * Swing rendering of the summary panel. After the default setup, it shows the text file named by
 * the TTSSummaryFile system property, one label per line, stacked in a single column. Both summary
 * actions set that property when they write their temporary file, so one of them must run before
 * this panel initializes.
 */
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.swing.DefaultSwingWizardPanelImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class SummaryWizardPanelSwingImpl extends DefaultSwingWizardPanelImpl {

	public void initialize(WizardBeanEvent evt) {
		
		super.initialize(evt);
		JComponent panel = getContentPane();
		JLabel myLabel = null;
		panel.setLayout(new ColumnLayout(10));
		ColumnConstraints stretch0 = new ColumnConstraints(1, 1);
		
	
		
		
		try {
			// Without the property the path becomes "none"; unless a file of that name exists, the
			// open fails, the trace is printed and no labels are added.
			String summaryFilePath = System.getProperty("TTSSummaryFile","none");
			File summaryFile = new File(summaryFilePath);
			FileReader  fr  = new FileReader(summaryFile);
			BufferedReader br = new BufferedReader(fr);
		        String strLine=null;
		        while((strLine= br.readLine()) != null) 
		          {
		     	   myLabel = new JLabel(strLine);
		           panel.add(myLabel, stretch0);
		          }
		        br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}

	private SummaryWizardPanel getSummaryWizardPanel() {
		return (SummaryWizardPanel)getPanel();
	}
}
