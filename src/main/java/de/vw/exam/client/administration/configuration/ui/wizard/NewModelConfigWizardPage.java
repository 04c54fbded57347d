package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A simple wizard page for the new ModelConfiguration wizard.
 */
public class NewModelConfigWizardPage extends SimpleNameDescriptionWizardPage {

  protected Text groupText;
  /**
   * The empty default keeps the field blank when no group is given.
   */
  private String groupTextString = "";

  /**
   * Create a column composite for a new ModelConfiguration wizard page.
   * 
   * @param title a title for this page
   * @param numColumns
   * @param descriptionMandatory 
   */
  public NewModelConfigWizardPage(
    final String title, 
    final int numColumns, 
    final boolean descriptionMandatory) {
    super(title, numColumns, descriptionMandatory);
  }
  
  /**
   * Create a column composite for a new ModelConfiguration wizard page.
   * 
   * @param title a title for this page
   * @param numColumns
   * @param descriptionMandatory 
   */
  public NewModelConfigWizardPage(
    final String title, 
    final int numColumns, 
    final boolean descriptionMandatory,
    String groupTextString) {
    super(title, numColumns, descriptionMandatory);

    // Shown as the initial text of the group field.
    this.groupTextString = groupTextString;   
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage#createAdditionalFields(org.eclipse.swt.widgets.Composite)
   */
  protected void createAdditionalFields(Composite grid) {
    groupText = createLabeledText(grid, "ModelConfiguration Group:", SWT.BORDER); 
    groupText.setText(groupTextString);
  }

  public String getGroup() {
    // Null before the controls exist; otherwise the current text, which may be empty.
    if (groupText != null) {
      return groupText.getText();
    }
    return null;    
  }
  

}
