/*
 * Wizard page that asks for name, description and the domain or branch a new baseline belongs to.
 * The kind of picker is fixed once from the initial selection: a BranchBrowserTO yields a branch
 * picker, anything else, including null, a ModelDomain picker. Each pick reruns validation, and
 * getSelected hands the chosen object to the wizard.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A simple wizard page for the new domain baseline wizard.
 */
public class NewDomainBaselineWizardPage extends SimpleNameDescriptionWizardPage   {

  /**
   * Holds either a branch picker or a ModelDomain picker.
   */
  private SelectElementWizControls selDomainControls;

  private ObjectTO initSelection;

  /**
   * Create a column composite for a new domain baseline wizard page.
   * @param title a title for this page
   */
  public NewDomainBaselineWizardPage(final String title, ObjectTO initSelection) {
    super(title, 3, true);
    this.initSelection = initSelection;
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage#createAdditionalFields(org.eclipse.swt.widgets.Composite)
   */
  protected void createAdditionalFields(Composite grid) {
    
    // The picker type is chosen once here and not changed afterwards.
    if(initSelection instanceof BranchBrowserTO){
      selDomainControls = new SelBranchWizControls("Branch");
    }else {
      selDomainControls = new SelectElementWizControls(ElementKindUtil.MODEL_DOMAINS, 
          "Domain", getClass().getSimpleName());
    }
    selDomainControls.createControls(grid, getShell(), false);
    selDomainControls.setSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent e) {
        modifyText(null);
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
    });
    decorateFieldAsRequired(selDomainControls.getLabelCurSelection());
    selDomainControls.setElementSelection(initSelection);
    selDomainControls.setElementAtBegin(initSelection);
    
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage#checkConstraint(org.eclipse.swt.events.ModifyEvent)
   */
  protected boolean checkConstraint(final ModifyEvent e) {
    if (!super.checkConstraint(e)) {
      return false;
    }
    // Runs after the inherited checks; the same ModelDomain message is shown whichever picker is
    // in use.
    if (selDomainControls.getSelection() == null) {
      setPageErrorStatus("Please select a ModelDomain.");
      return false;
    }
    return true;
  }

  /**
   * @return the selected domain or branch
   */
  public ObjectTO getSelected() {
    // The cast assumes the picker returns an ObjectTO; the wizard then branches on whether it is a
    // BranchBrowserTO or a ModelDomainTO.
    return (ObjectTO)selDomainControls.getSelection();
  }
}
