package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * The listener is notified about table item checkbox selection changes on objects of type {@link VCAssignedSubjectTO}.
 * The change is passed on with the {@link IAssignedEditRightChangedListener}.
 * If the checkbox of the last checked item is unchecked, the change is reverted and an error is shown.
 */
class EditCheckboxListener implements Listener {
	/** The table containing the checkbox elements */
	private final Table table;
	/** Listener which is notified about the checkbox selection change on the corresponding table item */
	private final IAssignedEditRightChangedListener subscriber;

	/**
	 * Creates the listener
	 * @param subscriber Listener which is notified about the checkbox selection change on the corresponding table item
	 * @param table Table containing the checkbox elements
	 */
	public EditCheckboxListener(IAssignedEditRightChangedListener subscriber, Table table) {
		this.table = table;
		this.subscriber = subscriber;
	}

	/**
	 * Listener will be notified about a table item selection event
	 */
	@Override
	public void handleEvent(Event event) {
		// Only checkbox toggles are handled; plain row selection is ignored.
		if (event.detail == SWT.CHECK) {
			VCAssignedSubjectTO assignee = (VCAssignedSubjectTO) event.item.getData();
			String msg = null;
			// only unchecking can remove the last editor
			if (!((TableItem) event.item).getChecked() && isLastManager(assignee)) {
				msg = "A ModelConfiguration must have at least one editor!";
			}

			if (msg != null) {
				// The event is blanked so that later Selection listeners on the table do not treat
				// it as a check change.
				event.detail = SWT.NONE;
				event.type = SWT.NONE;
				event.doit = false;
				try {
					// Redraw is off while the checkbox is restored, and finally turns it back on
					// even if setChecked throws.
					table.setRedraw(false);
					TableItem item = (TableItem) event.item;
					item.setChecked(!item.getChecked());
				} finally {
					table.setRedraw(true);
				}
				MessageDialog.openError(table.getShell(), "Operation not allowed", msg);
			} else {
				TableItem item = (TableItem) event.item;
				// The subscriber only hears about accepted changes; a rejected uncheck is never
				// passed on.
				subscriber.editRightChanged(assignee, item.getChecked());
			}
		}
	}

	/**
	 * Checks if at least one of the other objects in the table has a checked checkbox and is therefore a manager.
	 * @param assignee the item that was changed
	 * @return true if and only if no element other than the specified assignee is checked in the table
	 */
	private boolean isLastManager(VCAssignedSubjectTO assignee) {
		// Items are matched by equals on their data. An empty table also returns true.
		for (TableItem item : table.getItems()) {
			if ((item.getChecked()) && !(item.getData().equals(assignee))) {
				return false;
			}
		}
		return true;
	}
}
