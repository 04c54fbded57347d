/*
 * Wizard page collecting name, description, a ModelDomain and a baseline of that domain for a new
 * branch. The constructor takes an optional domain or baseline from the selection.
 * createAdditionalFields builds the domain picker, then the baseline picker, and preselects from
 * that value. Picking a domain rescopes the baseline picker to its id. Each pick reruns
 * validation, which demands a domain and then a baseline.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.DomainBaselineTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A simple wizard page for the new branch wizard.
 */
public class NewBranchWizardPage extends SimpleNameDescriptionWizardPage   {

  /**
   * Domain picker; its selection id also scopes the baseline picker.
   */
  protected SelDomainWizControls selDomainControls;

  /**
   * At most one of initDomain and initBaseline is set, depending on the type of the first selected
   * element.
   */
  private ModelDomainTO initDomain = null;

  protected SelBaselineWizControls selBaselineControls;

  private DomainBaselineTO initBaseline = null;


  /**
   * Create a column composite for a new Branch wizard page.
   * @param title a title for this page
   * @param initSelection an initial selection or <code>null</code>
   */
  public NewBranchWizardPage(final String title, final IStructuredSelection initSelection) {
    super(title, 3, true);
    if (initSelection != null) {
      Object firstElement = initSelection.getFirstElement();
      if (firstElement instanceof ModelDomainTO) {
        initDomain = (ModelDomainTO)firstElement;
      } else if (firstElement instanceof DomainBaselineTO) {
        initBaseline = (DomainBaselineTO) firstElement;
      }
    }

    
  }

  /**
   * {@inheritDoc}
   * 
   * @see de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage#createAdditionalFields(org.eclipse.swt.widgets.Composite)
   */
  protected void createAdditionalFields(Composite grid) {
    // The domain listener reads selBaselineControls, so both pickers must exist before the user
    // can pick a domain.
    createSelDomainControls(grid);
    createBaselineSelControls(grid);
  }
  
  /**
   * Create the additional domain select controls.
   * @param grid
   */
  private void createSelDomainControls(Composite grid) {

    selDomainControls = new SelDomainWizControls("Domain");
    selDomainControls.createControls(grid, getShell(), false);
    selDomainControls.setSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent e) {
        // notify baseline selection controls that domain has changed
        selBaselineControls.setDomain(selDomainControls.getSelectionId());
        // Signals a change with no event so the page re-evaluates its state.
        modifyText(null);
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
    });
    decorateFieldAsRequired(selDomainControls.getLabelCurSelection());
    if (initDomain != null) {
      // Starting from a domain preselects it directly.
      selDomainControls.setElementSelection(initDomain);
    }
    if (initBaseline != null) {
      // Starting from a baseline, the domain is preselected from the id, name and type stored on
      // the baseline, without a domain object.
      selDomainControls.setElementSelectionByStrings(
          initBaseline.getDomainId(), initBaseline.getDomainName(), 
          initBaseline.getDomainType());
    }
  }
  
  /**
   * Create the additional baseline select controls.
   * @param grid
   */
  private void createBaselineSelControls(Composite grid) {

    selBaselineControls = new SelBaselineWizControls("Baseline");
    selBaselineControls.createControls(grid, getShell(), false);
    selBaselineControls.setSelectionListener(new SelectionListener() {

      public void widgetSelected(SelectionEvent e) {
        modifyText(null);
      }
      public void widgetDefaultSelected(SelectionEvent e) {}
    });
    decorateFieldAsRequired(selBaselineControls.getLabelCurSelection());
    // The baseline picker is scoped to the initial domain, or to the initial baseline's domain
    // with that baseline preselected; with neither, it waits for the domain listener to call
    // setDomain.
    if (initDomain != null) {
      selBaselineControls.setDomain(initDomain.getId());
    }
    if (initBaseline != null) {
      selBaselineControls.setDomain(initBaseline.getDomainId());
      selBaselineControls.setElementSelection(initBaseline);
    }
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage#checkConstraint(org.eclipse.swt.events.ModifyEvent)
   */
  protected boolean checkConstraint(final ModifyEvent e) {
    // Checks run in order and stop at the first failure: the inherited name and description
    // checks, then the domain, then the baseline. With a valid name but no domain, the page
    // reports only the domain message.
    if (!super.checkConstraint(e)) {
      return false;
    }
    if (selDomainControls.getSelectionId() == null) {
      setPageErrorStatus("Please select a ModelDomain.");
      return false;
    }
    if (selBaselineControls.getSelection() == null) {
      setPageErrorStatus("Please select a Baseline to branch from.");
      return false;
    }
    return true;
  }
  
  /**
   * @return the selected baseline
   */
  public DomainBaselineTO getSelectedBaseline() {
    // Null until a baseline is picked; the wizard reads it when building the request.
    return selBaselineControls.getSelection();
  }
}
