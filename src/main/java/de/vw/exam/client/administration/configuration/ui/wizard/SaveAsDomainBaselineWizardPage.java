package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.shared.ws1.base.ReleaseBaselineTO;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 *         <p>
 *         The wizard page to save a release baseline as domain baseline. <br/>
 *         The page contains fields to enter name and description of domain baseline.
 */
public class SaveAsDomainBaselineWizardPage extends SimpleNameDescriptionWizardPage {

	protected ReleaseBaselineTO releaseBaseline;
	
    /**
     * Constructor.
     */
    public SaveAsDomainBaselineWizardPage(String title, ReleaseBaselineTO releaseBaseline) {
        // Two grid columns per row, and the description field must be filled in.
        super(title, /*NO_OF_COLUMNS*/2, /*DESCRIPTION_MANDATORY*/true);
        this.releaseBaseline = releaseBaseline;
    }
    
    
    
    @Override
	protected void createAdditionalFields(Composite grid) {
    	// The label and the selection display are created in this order so that they fill the two
    	// columns of one row.
    	createLabel(grid);
    	createCurrentSelection(grid);
	}

    /**
     * create the control with description
     * 
     * @param clientArea
     * @return
     */
    protected Label createLabel(Composite clientArea) {
    	Label label = new Label(clientArea, SWT.NONE);
    	label.setText("Release Baseline:");
        return label;
    }

    /**
     * create the control showing the current selection
     * 
     * @param clientArea
     */
    protected void createCurrentSelection(Composite clientArea) {
  		// Bordered display that fills its column horizontally, aligned to the top, without taking
  		// extra vertical space.
  		CLabel labelCurSelection = new CLabel(clientArea, SWT.BORDER);
  		labelCurSelection.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
  		labelCurSelection.setText(releaseBaseline.getName());
    }

}
