/*
 * Sorts the domain name column through the shared helper. TEST_LOGIC domains go before LIBRARY
 * ones; otherwise domains are ordered by name, ignoring case.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.common.ui.viewer.TableColumnSorter;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts two domains for editor, based on the name of the domain.
 */
public final class DomainNameColumnSorter extends TableColumnSorter {

    public DomainNameColumnSorter(final TableViewer viewer, final TableColumn column) {
        super(viewer, column);
    }

    @Override
    protected int doCompare(final Viewer vwr, final Object e1,
            final Object e2) {
        return DomainNameCompareHelper.compare(vwr, e1, e2);
    }
}
