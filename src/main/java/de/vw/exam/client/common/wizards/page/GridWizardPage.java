/*
 * createControl builds a grid composite with the given column count, lets the subclass fill it,
 * applies any help id and runs the first check. Subclasses register the page as modify listener on
 * their fields, so each edit calls checkConstraint and sets whether the page is complete.
 */
package de.vw.exam.client.common.wizards.page;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page laid out in a grid; every modification checks the page's constraints, and the page is
 * complete only while they hold.
 */
public abstract class GridWizardPage extends WizardPage implements ModifyListener {

    private final int numColumns;
    private String helpId;

    protected GridWizardPage(String pageName) {
        // One column by default.
        this(pageName, 1);
    }

    protected GridWizardPage(String pageName, int numColumns) {
        super(pageName);
        // The page name doubles as its title.
        setTitle(pageName);
        this.numColumns = numColumns;
    }

    @Override
    public void createControl(Composite parent) {
        Composite grid = new Composite(parent, SWT.NONE);
        grid.setLayout(new GridLayout(numColumns, false));
        createPageContent(grid);
        setControl(grid);
        // Applies a help id set before the control existed; setHelp applies later ones directly.
        if (helpId != null) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(grid, helpId);
        }
        // The null-event check at creation makes a page with empty required fields start
        // incomplete, so Next and Finish stay disabled.
        modifyText(null);
    }

    /** Creates the page's controls in the grid. */
    protected abstract void createPageContent(Composite grid);

    /** Whether the page's input is valid; an invalid input sets the error message. */
    protected abstract boolean checkConstraint(ModifyEvent e);

    /** Checks the constraints; null is accepted as event. */
    @Override
    public void modifyText(ModifyEvent e) {
        boolean valid = checkConstraint(e);
        // A valid check clears the error; an invalid one leaves the message checkConstraint set.
        if (valid) {
            setErrorMessage(null);
        }
        setPageComplete(valid);
    }

    /** The help context of the page. */
    public void setHelp(String helpContextId) {
        helpId = helpContextId;
        if (getControl() != null) {
            PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), helpId);
        }
    }

    /** Marks the control as a field that must be filled. */
    static void markRequired(Control control) {
        // The registry's required image at the control's top left, with "Required" as hover text.
        ControlDecoration decoration = new ControlDecoration(control, SWT.TOP | SWT.LEFT);
        decoration.setImage(FieldDecorationRegistry.getDefault()
                .getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage());
        decoration.setDescriptionText("Required");
    }
}
