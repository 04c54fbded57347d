/*
 * Starts a server-side rebuild-all generation for model configurations chosen by the command
 * parameter. "editor" takes the configuration of the active ModelConfigurationEditor, saving it
 * first after a warning if it has unsaved changes. "modelConfigBrowser" takes every
 * ModelConfigurationTO in the current selection. Once ids are collected, one confirmation covers
 * them all, and then startRebuildAll is called once per id.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class GenerateCommand extends AbstractHandler {

	/**
	 * This is the id of the command parameter that selects where the configurations come from.
	 */
	private static final String PARAMETER_ID = "de.vw.exam.client.administration.configuration.generateCommand";
	private static final String WARNING_TITLE = "Generate ModelConfiguration";
	private static final String WARNING_MESSAGE = "Do you really want to start generation (rebuildAll) for the ModelConfiguration?";
	private static final String WARNING_MESSAGE_UNSAVED = "The ModelConfiguration has been modified and will be saved prior to generation.";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		String parameter = event.getParameter(PARAMETER_ID);

		List<String> configIds = new ArrayList<String>();

		// A missing or empty parameter does nothing. Values are matched ignoring case, and any
		// other value leaves the id list empty, so no dialog appears.
		if (parameter == null || parameter.isEmpty()) {
			return null;
		}

		if ("editor".compareToIgnoreCase(parameter) == 0) {
			ModelConfigurationEditor configEditor = ConfigCommandUtil.getConfigEditor(event);

			if (configEditor == null) {
				return null;
			}

			MCVersionConfigurationTO mdlCfgTO = configEditor.getModelConfiguration();
			if (mdlCfgTO == null) {
				return null;
			}

			// Cancelling this warning ends the command with neither a save nor a generation. In
			// the dirty case the user therefore sees two dialogs, this one and the later
			// confirmation.
			if (configEditor.isDirty()) {
				int dlgResult = ConfigCommandUtil.showWarnOkCancelDialog(WARNING_TITLE, WARNING_MESSAGE_UNSAVED, MessageDialog.WARNING);
				if (dlgResult != 0) {
					// nothing to do if cancel or X was selected
					return null;
				}
				configEditor.doSave(null);
			}
			configIds.add(mdlCfgTO.getId());
		}
		if ("modelConfigBrowser".compareToIgnoreCase(parameter) == 0) {
			// The cast expects a structured selection; elements that are not model configurations
			// are skipped.
			IStructuredSelection currentSelection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
			for (Iterator<?> iterator = currentSelection.iterator(); iterator.hasNext();) {
				Object next = iterator.next();
				if (next instanceof ModelConfigurationTO) {
					ModelConfigurationTO config = (ModelConfigurationTO) next;
					configIds.add(config.getId());
				}
			}
		}

		// No confirmation is shown when nothing was collected, for example a browser selection
		// without any model configuration.
		if (!configIds.isEmpty()) {
			int dlgResult = ConfigCommandUtil.showWarnConfirmDialog(WARNING_TITLE, WARNING_MESSAGE, MessageDialog.WARNING);

			if (dlgResult != 0) {
				return null;
			}

			// A failure for one id is logged and the loop goes on, so the remaining configurations
			// are still started.
			for (String id : configIds) {
				try {
					ExamServerRepo.INSTANCE.srv().generator().startRebuildAll(id);
				} catch (RemoteException | ExamException e) {
					Log.logger(this).error("Failed to execute Generate ModelConfiguration", e);
				}
			}
		}
		return null;
	}
}
