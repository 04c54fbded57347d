/*
 * Asks a yes/no question with no parent shell and, only on yes, locks the view selection through
 * ConfigCommandUtil.setReleaseConfigLocked. That call's return value is dropped, and null is
 * always returned.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.editor.commands.BaseAssignCommand;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;

/** locks the selected ReleaseConfiguration after confirmation */
public class LockReleaseConfig extends BaseAssignCommand {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String msg = "Are you sure you want to lock this ReleaseConfiguration? Afterwards you will no longer be able to delete this configuration.";
		// The warning matches DeleteCommand, which refuses any selection holding a locked release
		// configuration.
		boolean ret = MessageDialog.openQuestion(null, "Confirm locking", msg);
		if (ret) {
			ConfigCommandUtil.setReleaseConfigLocked(getSelectionInView(event), true);
		}
		return null;
	}
}
