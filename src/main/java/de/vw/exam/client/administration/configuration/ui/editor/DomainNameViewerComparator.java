/*
 * Default viewer ordering for domains and lines; it reuses the same helper as the column sorter,
 * so both orders agree.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;

public class DomainNameViewerComparator extends ViewerComparator {

    @Override
    public int compare(final @NonNull Viewer viewer, final @NonNull Object e1, final @NonNull Object e2) {
        return DomainNameCompareHelper.compare(viewer, e1, e2);
    }

}
