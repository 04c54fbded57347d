package de.vw.exam.client.administration.configuration.ui.properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * <p>
 * The disable checkbox listener<br>
 * Prevent checkboxes from changing their value by mouse
 * </p>
 */
public class MCDisableCheckboxListener implements Listener {
    /** The table that needs listening */
    private final Table table;

    /**
     * 
     * @param table
     *            The table to listen
     */
    public MCDisableCheckboxListener(final Table table) {
        this.table = table;
    }

    @Override
    public void handleEvent(final Event event) {
        // Only check-box clicks are caught; ordinary selections pass through. SWT has already
        // toggled the item when it reports SWT.CHECK, so the state is flipped back, with redraw
        // suspended so the change does not flash.
        if (event.detail == SWT.CHECK) {
            event.detail = SWT.NONE;
            event.type = SWT.NONE;
            event.doit = false;
            try {
                table.setRedraw(false);
                final TableItem item = (TableItem) event.item;
                item.setChecked(!item.getChecked());
            } finally {
                table.setRedraw(true);
            }
        }
    }
}
