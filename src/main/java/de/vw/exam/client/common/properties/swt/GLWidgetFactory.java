/*
 * Creates label-and-control rows for property sections, each call filling two cells of the
 * parent's grid in order. The label keeps its natural size at the left, and the control sits
 * beside it, vertically centred.
 */
package de.vw.exam.client.common.properties.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/** Label and control pairs for the two-column grids of property sections. */
public final class GLWidgetFactory {

    private GLWidgetFactory() {
    }

    /** A label and a read-only text beside it. */
    public static Text createLabelWithText(TabbedPropertySheetWidgetFactory factory, Composite parent, String label) {
        // GridData is set on both widgets, so the parent must use a GridLayout, with two columns
        // to give one row per call.
        factory.createLabel(parent, label).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        Text text = factory.createText(parent, "", SWT.READ_ONLY);
        // Only the text grabs the spare horizontal space, so the value column widens with the
        // section.
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return text;
    }

    /** A label and a check box beside it, which the user can change only when editable. */
    public static Button createLabelWithCheckBox(TabbedPropertySheetWidgetFactory factory, Composite parent, String label,
            boolean editable) {
        factory.createLabel(parent, label).setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        Button button = factory.createButton(parent, "", SWT.CHECK);
        button.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
        button.setEnabled(editable);
        return button;
    }
}
