/*
 * Workbench adapter whose children can be filtered by element kind. NO_CHILDREN is the shared
 * empty result for elements with nothing to show or when loading fails.
 */
package de.vw.exam.client.common.adapter;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Set;

import org.eclipse.ui.model.IWorkbenchAdapter;

/** A workbench adapter whose children can leave out element kinds. */
public interface IFilteredWorkbenchAdapter<T> extends IWorkbenchAdapter {

    Object[] NO_CHILDREN = new Object[0];

    /** The children of the element, without those whose kind is in hiddenKinds. */
    Object[] getChildren(T element, Set<ElementKind> hiddenKinds);
}
