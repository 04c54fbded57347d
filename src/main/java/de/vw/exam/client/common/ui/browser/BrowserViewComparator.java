/*
 * Sorts browser elements first by kind category, then by the default label comparison, and turns
 * any exception from a subclass comparison into a logged tie.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders browser elements by kind, then by label; a failing comparison counts as equal.
 */
public class BrowserViewComparator extends ViewerComparator {

    @Override
    public int category(Object element) {
        if (element instanceof ObjectTO && ((ObjectTO) element).getType() != null) {
            // Adding one keeps category 0 for elements without a kind, so those sort before every
            // typed element; ordinal 0 becomes category 1.
            return ((ObjectTO) element).getType().ordinal() + 1;
        }
        return 0;
    }

    @Override
    public int compare(Viewer viewer, Object e1, Object e2) {
        try {
            return compareThrowing(viewer, e1, e2);
        } catch (Exception e) {
            Log.logger(this).error("Comparing " + e1 + " and " + e2 + " failed.", e);
            // Returning zero makes a failing pair equal, so sorting continues instead of aborting.
            return 0;
        }
    }

    /** The comparison; subclasses refine it and may throw. */
    public int compareThrowing(Viewer viewer, Object e1, Object e2) throws Exception {
        return super.compare(viewer, e1, e2);
    }
}
