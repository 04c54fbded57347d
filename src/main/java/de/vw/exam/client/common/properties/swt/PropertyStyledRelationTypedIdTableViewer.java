/*
 * Table viewer whose table sits alone in a composite with a FillLayout, so the table always fills
 * it; the style always adds a border and full-row selection.
 */
package de.vw.exam.client.common.properties.swt;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/** Table viewer of related objects in property sections; the table sits in a wrapper composite to be laid out. */
public class PropertyStyledRelationTypedIdTableViewer extends TableViewer {

    public PropertyStyledRelationTypedIdTableViewer(Composite parent, int style) {
        super(createWrapper(parent), style | SWT.BORDER | SWT.FULL_SELECTION);
    }

    /**
     * Static because it runs inside the super constructor call, before the instance exists.
     */
    private static Composite createWrapper(Composite parent) {
        Composite wrapper = new Composite(parent, SWT.NONE);
        wrapper.setLayout(new FillLayout());
        return wrapper;
    }

    /** The composite holding the table; it takes the layout data. */
    public Control getTableWrapper() {
        // Layout data belongs on this wrapper, not on the table, whose parent's FillLayout ignores
        // it.
        return getTable().getParent();
    }
}
