/*
 * Deletes selected model domains after the user confirms. execute takes the current structured
 * selection and passes all its elements to deleteModelDomains. That method builds a message naming
 * one element or counting several, asks a yes/no question, and on yes schedules a DeleteDomainJob
 * as a user job. updateElement fixes the menu text and tooltip.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class DeleteDomainCommand extends AbstractHandler implements IElementUpdater {
	/**
	 * This text is appended to both the single and the multiple confirmation message.
	 */
	private static final String MSG_CANNOT_BE_UNDONE = "\nThis cannot be undone! All content including all element versions will be lost.";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ISelection iSel = HandlerUtil.getCurrentSelectionChecked(event);

		StructuredSelection selection = null;
		if (iSel instanceof StructuredSelection) {
			selection = (StructuredSelection) iSel;
		}
		// A selection that is not structured ends the command with no dialog.
		if (selection == null) {
			return null;
		}

		final List<Object> elements = selection.toList();
		deleteModelDomains(event, elements);

		return null;
	}

	protected static void deleteModelDomains(ExecutionEvent event, List<Object> objsToDelete) {
		String msg;
		String name;
		int size = objsToDelete.size();
		// For example, one element named Body gives "Are you sure to delete 'Body'?" plus the
		// warning. Three elements give "Are you sure to delete these 3 Model Domains?" plus the
		// warning. Zero returns at once.
		if (size == 1) {
			msg = "Are you sure to delete {0}? " + MSG_CANNOT_BE_UNDONE;
			name = "'" + getName(objsToDelete.get(0)) + "'";
		} else if (size > 0) {
			msg = "Are you sure to delete these {0}? " + MSG_CANNOT_BE_UNDONE;
			// The count is formatted as a number, so large counts get the default locale's digit
			// grouping.
			name = MessageFormat.format("{0} Model Domains", size);
		} else {
			// no selection
			return;
		}
		msg = MessageFormat.format(msg, name);

		// The job is only created when the user answers yes; the dialog has no parent shell.
		boolean ret = MessageDialog.openQuestion(null, "Confirm delete", msg);
		if (!ret) {
			return;
		}

		Job job = new DeleteDomainJob(objsToDelete);
		// Marks the job as user-initiated so the platform shows its progress to the user.
		job.setUser(true);
		job.schedule();
	}

	private static String getName(Object element) {
		if (element instanceof AdminObjectTO) {
			return ((AdminObjectTO) element).getName();
		} else if (element instanceof ModelElementTO) {
			return ((ModelElementTO) element).getName().getDisplayText();
		}
		// Elements of neither type are shown as <Unknown> but are still passed to the job.
		return "<Unknown>";
	}

	@Override
	public void updateElement(UIElement element, Map parameters) {
		element.setText("Delete");
		element.setTooltip("Delete ModelDomain");
	}

}
