/*
 * Asks the server to add the ModelDomains required by the dependencies of those already in the
 * open model configuration, then merges the returned delta into the editor's data. execute goes on
 * only with an open editor, a non-null object pool and configuration, a baseline on every line and
 * a Yes from the user. Each failed check ends quietly with null. Server failures are logged, not
 * shown.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.editor.EditModelConfigController;
import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import java.rmi.RemoteException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;

public class AutoFillCommand extends AbstractHandler {

	private static final String CONFIRMATION_TITLE = "Auto-Fill";
	private static final String CONFIRMATION_MESSAGE = "Do you want to add required ModelDomains according to the Dependency relations of the already contained ModelDomains?";
	private static final String NOT_ALL_VERSIONS_CONFIGURED = "Auto-Fill is not possible, because the ModelConfiguration contains Domains without an assigned Baseline.";

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.
	 * ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ModelConfigurationEditor configEditor = ConfigCommandUtil
				.getConfigEditor(event);

		//editor is opened?
		if (configEditor == null) {
			return null;
		}

		//check model configuration object pool
		EList<ObjectTO> containedObjPool = configEditor.getCtoObjectPool();
		if (containedObjPool == null) {
			return null;
		}

		//check model configuration itself
		MCVersionConfigurationTO mdlCfgTO = configEditor.getModelConfiguration();
		if (mdlCfgTO == null) {
			return null;
		}

		// checkAllVersionsFilled shows its own error dialog, so execute just stops here.
		if (!checkAllVersionsFilled(configEditor)) {
			return null;
		}

		//show confirmation dialog; 0 is the index of the "Yes" button
		if (ConfigCommandUtil.showWarnConfirmDialog(
				CONFIRMATION_TITLE,
				CONFIRMATION_MESSAGE, MessageDialog.QUESTION) != 0) {
			// "No" is the default button (index 1); any code other than 0, including closing the
			// dialog, cancels.
			return null;
		}

		MCVersionConfigurationCTO mdlCfgDelta;
		try {
			mdlCfgDelta = ExamServerRepo.INSTANCE.srv().modelcfg().autoFillModelConfiguration(mdlCfgTO, containedObjPool);
			// The merge runs only after the server call returned, with the current configuration,
			// its pool and the delta.
			new EditModelConfigController().mergeAutofillMdlCfg(mdlCfgTO, containedObjPool, mdlCfgDelta);
		} catch (RemoteException | ExamException e) {
			// The user gets no dialog on failure; the error appears only in the log.
			Log.logger(this).error("Failed to execute Auto-Fill", e);
		}
		return null;
	}

	private static boolean checkAllVersionsFilled(
			ModelConfigurationEditor configEditor) {
		if (!configEditor.allVersionsFilled()) {
			String[] buttons = { "OK" };
			// A single OK button with an error icon; open blocks until the user dismisses it, then
			// the command is refused.
			MessageDialog confirmBox = new MessageDialog(
					RCPTools.getActiveShell(), CONFIRMATION_TITLE, null,
					NOT_ALL_VERSIONS_CONFIGURED,
					MessageDialog.ERROR, buttons, 0);
			confirmBox.open();
			return false;
		}
		return true;	}
}
