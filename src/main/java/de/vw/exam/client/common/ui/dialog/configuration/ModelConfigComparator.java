/*
 * Sorts groups ahead of everything else: category puts each MCModelConfigGroupTO in 0 and all
 * other elements in 1, and ViewerComparator then orders by label within each category.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.jface.viewers.ViewerComparator;

/**
 * Orders groups before configurations, each by label.
 */
public class ModelConfigComparator extends ViewerComparator {

    @Override
    public int category(Object element) {
        return element instanceof MCModelConfigGroupTO ? 0 : 1;
    }
}
