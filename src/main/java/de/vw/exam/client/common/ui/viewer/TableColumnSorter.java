/*
 * Subclasses supply doCompare for ascending order; a header click installs this sorter on the
 * viewer or flips its direction, also setting the table's sort column and arrow, and compare
 * negates the result for descending.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorts a table by one column; a click on the column header sorts by it, a second click reverses.
 */
public abstract class TableColumnSorter extends ViewerComparator {

    private final TableViewer viewer;
    private final TableColumn column;
    /**
     * SWT.NONE until the first activation, which compare treats as ascending.
     */
    private int direction = SWT.NONE;

    public TableColumnSorter(TableViewer viewer, TableColumn column) {
        this.viewer = viewer;
        this.column = column;
        column.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Ascending unless this sorter is already active and ascending: a first click on a
                // column sorts up, the next down, the next up again.
                activate(viewer.getComparator() == TableColumnSorter.this && direction == SWT.UP ? SWT.DOWN : SWT.UP);
            }
        });
    }

    /** Sorts the table by this column; SWT.DOWN sorts descending, any other direction ascending. */
    public void activate(int sortDirection) {
        direction = sortDirection;
        Table table = column.getParent();
        table.setSortColumn(column);
        table.setSortDirection(sortDirection);
        // When this is already the viewer's comparator, an explicit refresh re-sorts in the new
        // direction; otherwise installing it sorts.
        if (viewer.getComparator() == this) {
            viewer.refresh();
        } else {
            viewer.setComparator(this);
        }
    }

    @Override
    public int compare(Viewer v, Object e1, Object e2) {
        int result = doCompare(v, e1, e2);
        return direction == SWT.DOWN ? -result : result;
    }

    protected abstract int doCompare(Viewer viewer, Object e1, Object e2);
}
