/*
 * Turns a collection input into a new array of its elements, in iteration order, for a structured
 * viewer.
 */
package de.vw.exam.client.common.ui.provider;

import java.util.Collection;

import org.eclipse.jface.viewers.IStructuredContentProvider;

/**
 * Shows the elements of a collection input; any other input shows nothing.
 */
public class TableCollectionContentProvider implements IStructuredContentProvider {

    @Override
    public Object[] getElements(Object inputElement) {
        // A null input fails instanceof, so it shows nothing.
        return inputElement instanceof Collection ? ((Collection<?>) inputElement).toArray() : new Object[0];
    }
}
