/*
 * Pins the preferred height of a table's composite at header plus eight rows, whatever the row
 * count; widths, and heights for a given hint, still come from the column layout.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * A table column layout whose table asks for the height of a few rows, however many it holds, so
 * that adding rows scrolls the table instead of growing its parent (which is not laid out again).
 */
public class NotGrowingTableColumnLayout extends TableColumnLayout {

    private static final int MAX_ROWS = 8;

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        Point size = super.computeSize(composite, wHint, hHint, flushCache);
        // Only an unconstrained height query with a table as first child is changed; otherwise the
        // column layout's size stands.
        if (hHint == SWT.DEFAULT && composite.getChildren().length > 0 && composite.getChildren()[0] instanceof Table) {
            Table table = (Table) composite.getChildren()[0];
            int rowsHeight = table.getHeaderHeight() + MAX_ROWS * table.getItemHeight();
            // computeTrim adds border and scroll bar space; e.g. a 20-pixel header and 18-pixel
            // rows give 20 + 8 × 18 = 164 pixels before trim.
            size.y = table.computeTrim(0, 0, 0, rowsHeight).height;
        }
        return size;
    }
}
