/*
 * Reacts to a double click in the version view by looking up the model-configuration edit command
 * by its id and running it through the workbench handler service. The selection is only checked
 * for being structured and is not passed on to the command.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.utilities.util.log.Log;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This class is the DoubleClick-Listener for the ConfigurationVersionView
 * 
 */
public class DomainVersionDblClickListener implements IDoubleClickListener {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void doubleClick(DoubleClickEvent event) {
		// Only react to structured selections
		if (event == null || (!(event.getSelection() instanceof IStructuredSelection))) {
			return;
		}

		IWorkbench workbench = PlatformUI.getWorkbench();
		IHandlerService handlerservice = workbench.getService(IHandlerService.class);
		ICommandService cmdService = workbench.getService(ICommandService.class);

		try {
			Command command = cmdService
					.getCommand("command.administration.configuration.assignVersion.editModelConfiguration");
			// A disabled command is skipped silently, so the listener does nothing and
			// NotEnabledException is not raised from this call.
			if (command.isEnabled()) {
				// The command runs without parameters and without a trigger event.
				handlerservice.executeCommand(new ParameterizedCommand(command, null), null);
			}
		} catch (ExecutionException | NotDefinedException | NotEnabledException e1) {
			Log.logger(this).error("Unable to execute double click. " + e1.getMessage(), e1);
		} catch (NotHandledException e2) {
			// When no handler is active for the command, the stack trace goes only to standard
			// error, not to the log.
			e2.printStackTrace();
		}
	}
}
