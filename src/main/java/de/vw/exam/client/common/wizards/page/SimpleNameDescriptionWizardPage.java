/*
 * createPageContent puts a labeled name text and a labeled description text into the grid, then
 * the subclass's fields, and registers the page on both texts so each edit reruns checkConstraint.
 * The check reads the trimmed texts and sets the message of the first rule that fails.
 */
package de.vw.exam.client.common.wizards.page;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A wizard page asking for the name and description of a new object, followed by the subclass's fields.
 * The name is required, the description when it is mandatory.
 */
public abstract class SimpleNameDescriptionWizardPage extends GridWizardPage {

    /**
     * Whether an empty description blocks the page; also decides the required mark.
     */
    private final boolean descriptionMandatory;
    private Text nameText;
    private Text descriptionText;

    protected SimpleNameDescriptionWizardPage(String title, int numColumns, boolean descriptionMandatory) {
        super(title, numColumns);
        this.descriptionMandatory = descriptionMandatory;
    }

    @Override
    protected void createPageContent(Composite grid) {
        nameText = createLabeledText(grid, "Name:", SWT.BORDER);
        decorateFieldAsRequired(nameText);
        descriptionText = createLabeledText(grid, "Description:", SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        if (descriptionMandatory) {
            decorateFieldAsRequired(descriptionText);
        }
        createAdditionalFields(grid);
        // Listeners are added last, after all fields exist; the first check then runs from
        // createControl.
        nameText.addModifyListener(this);
        descriptionText.addModifyListener(this);
    }

    /** Creates the page's fields below name and description. */
    protected abstract void createAdditionalFields(Composite grid);

    /** A label and a text filling the rest of the grid's row; a multi-line text gets some lines of height. */
    protected Text createLabeledText(Composite parent, String label, int style) {
        Label labelControl = new Label(parent, SWT.NONE);
        labelControl.setText(label);
        labelControl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        Text text = new Text(parent, style);
        // The text fills the row's remaining columns, e.g. 3 columns give a span of 2; with 1
        // column the text goes into its own row below the label.
        int span = Math.max(1, ((GridLayout) parent.getLayout()).numColumns - 1);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false, span, 1);
        data.horizontalIndent = 8;
        if ((style & SWT.MULTI) != 0) {
            // Four lines of the text's font for a multi-line field.
            data.heightHint = 4 * text.getLineHeight();
        }
        text.setLayoutData(data);
        return text;
    }

    /** Name and, if mandatory, description must be filled. */
    @Override
    protected boolean checkConstraint(ModifyEvent e) {
        // Trimmed, so a name of only spaces counts as empty.
        if (getObjectName().isEmpty()) {
            setPageErrorStatus("Please enter a name.");
            return false;
        }
        // The name is checked first, so with both empty only the name message shows.
        if (descriptionMandatory && getObjectDescription().isEmpty()) {
            setPageErrorStatus("Please enter a description.");
            return false;
        }
        return true;
    }

    /** Shows why the page is not complete. */
    protected void setPageErrorStatus(String message) {
        setErrorMessage(message);
        // Also marks the page incomplete, which modifyText repeats with the returned false.
        setPageComplete(false);
    }

    /** Marks the control as a field that must be filled. */
    protected void decorateFieldAsRequired(Control control) {
        markRequired(control);
    }

    public String getObjectName() {
        // Valid only after createPageContent; before it the text is null.
        return nameText.getText().trim();
    }

    public String getObjectDescription() {
        return descriptionText.getText().trim();
    }
}
