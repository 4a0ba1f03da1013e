/*
 * Wizard panel bean that sets its description in the constructor and holds a source text file
 * name, which defaults to "Filename" until it is set.
 */
import com.installshield.wizard.WizardPanel;

public class SummaryWizardPanel extends WizardPanel {

  private String sourceTextFile = "Filename";

  public void setSourceTextFile(String sourceTextFile) {
    this.sourceTextFile = sourceTextFile;
  }

  public String getSourceTextFile() {
    return this.sourceTextFile;
  }
  
  public SummaryWizardPanel() {
	  setDescription("IBM Text to Speech Installation Summary:");
    
  }
}
