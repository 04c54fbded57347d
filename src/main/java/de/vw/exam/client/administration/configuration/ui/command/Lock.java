/*
 * Passes the view selection from the base class to ConfigCommandUtil.setBaselineLocked with true
 * and returns its result as the handler result; Unlock does the same with false.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.editor.commands.BaseAssignCommand;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/** locks the baselines selected in the view */
public class Lock extends BaseAssignCommand {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		return ConfigCommandUtil.setBaselineLocked(getSelectionInView(event), true);
	}

}
