/*
 * Calls ConfigCommandUtil.setReleaseConfigLocked with false on the view selection and returns its
 * result; unlike LockReleaseConfig, it asks no confirmation before the lock changes.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.editor.commands.BaseAssignCommand;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/** unlocks the selected ReleaseConfiguration */
public class UnlockReleaseConfig extends BaseAssignCommand {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return ConfigCommandUtil.setReleaseConfigLocked(getSelectionInView(event), false);
	}
}
