/*
 * Deletes configuration browser entries on the server after checking the selection. execute
 * accepts a structured selection only when every element is a model configuration, domain
 * baseline, branch or unlocked release configuration, and then hands the whole list to the
 * inherited deleteElements. The overridden getLabel and createDeleteJob give the base class a
 * display name per object and a DeleteConfigObjectsJob for the list.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.ui.commands.AbstractDeleteCommand;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.DomainBaselineTO;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteCommand extends AbstractDeleteCommand<ConfigBrowserTO> {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ISelection iSel = HandlerUtil.getCurrentSelection(event);

		StructuredSelection selection = null;
		// Any other kind of selection falls through to return null, and nothing is deleted.
		if (iSel instanceof StructuredSelection) {
			selection = (StructuredSelection) iSel;
			String cannotBeUndoneMsg = "";
			List<?> selList = selection.toList();
			List<ConfigBrowserTO> objList;
			// One disallowed element stops the whole delete: two branches plus one locked release
			// configuration deletes nothing.
			for (Object object : selList) {
				if (object instanceof ModelConfigurationTO) {
					// nothing special to check
				} else if (object instanceof DomainBaselineTO) {
					// nothing special to check
				} else if (object instanceof BranchTO) {
					// nothing special to check
				} else if (object instanceof ReleaseConfigBrowserTO) {
					if (((ReleaseConfigBrowserTO) object).isLocked()) {
						// delete locked ReleaseConfig not allowed
						return null;
					}
					// The warning suffix is set once any release configuration is selected;
					// selections of only the other three types keep an empty suffix.
					cannotBeUndoneMsg = " This cannot be undone!";
				} else {
					// different to those we delete here on server, stop
					// processing
					return null;
				}
			}
			// The loop has already returned for any element outside the four accepted types, so
			// the raw list is passed on unchanged.
			objList = (List<ConfigBrowserTO>) selList;
			deleteElements(event, objList, cannotBeUndoneMsg);
		}
		return null;
	}

	@Override
	protected String getLabel(ConfigBrowserTO obj) {
		// A null object gives an empty label instead of throwing.
		if (obj != null) {
			return obj.getName();
		}
		return "";
	}

	@Override
	protected Job createDeleteJob(String message, List<ConfigBrowserTO> objsToDelete) {
		return new DeleteConfigObjectsJob(message, objsToDelete);
	}
}
