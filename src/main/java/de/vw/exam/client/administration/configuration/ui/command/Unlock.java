/*
 * Passes the view selection to ConfigCommandUtil.setBaselineLocked with false and returns its
 * result, mirroring Lock; no confirmation is asked before unlocking.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.editor.commands.BaseAssignCommand;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/** unlocks the baselines selected in the view */
public class Unlock extends BaseAssignCommand {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return ConfigCommandUtil.setBaselineLocked(getSelectionInView(event), false);
	}

}
