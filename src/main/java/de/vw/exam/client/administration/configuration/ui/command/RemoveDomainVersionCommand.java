/*
 * Removes selected domain lines from the model configuration open in the active editor. execute
 * continues only for a writable ModelConfigurationEditor whose selection holds nothing but
 * MCConfigLineTO entries, and it picks a confirmation text. After confirmation it clears the
 * editor selection, has an EditModelConfigController remove each line using the editor's
 * configuration and object pool, and then restores the earlier selection.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.editor.EditModelConfigController;
import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class RemoveDomainVersionCommand extends AbstractHandler {
	private static final String CONFIRMATION_TITLE = "Remove ModelDomain Version";
	private static final String CONFIRMATION_TEXT_OVERRIDE = "Do you really want to remove the configured Version from the selected Domain?";
	private static final String CONFIRMATION_TEXT_NON_OVERRIDE = "Do you really want to remove the selected Domain from this ModelConfiguration?";
	private static final String CONFIRMATION_TEXT_MULTI_NON_OVERRIDE = "Do you really want to remove the selected Domains from this ModelConfiguration?";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editorPart = HandlerUtil.getActiveEditorChecked(event);
		if (!(editorPart instanceof ModelConfigurationEditor)) {
			return null;
		}
		ModelConfigurationEditor configEditor = (ModelConfigurationEditor) editorPart;
		if (!configEditor.isWritable()) {
			return null;
		}
		List<MCConfigLineTO> selectionInEditor = new ArrayList<MCConfigLineTO>();
		ISelection sel = HandlerUtil.getCurrentSelectionChecked(event);
		if (sel instanceof IStructuredSelection) {
			IStructuredSelection strucSel = (IStructuredSelection) sel;
			List<Object> elements = strucSel.toList();
			// One element of another type cancels the command before any dialog appears.
			for (Object o : elements) {
				if (o instanceof MCConfigLineTO) {
					selectionInEditor.add((MCConfigLineTO) o);
				} else {
					return null;
				}

			}
		}

		String message;
		// One line with an inherited baseline gets the text about removing the configured version;
		// one line without gets the single-domain text. Two or more lines get the multiple-domain
		// text, and so does an empty selection, whose loop then removes nothing.
		if (selectionInEditor.size() == 1) {
			if (selectionInEditor.get(0).getInheritedBaseline() != null) {
				message = CONFIRMATION_TEXT_OVERRIDE;
			} else {
				message = CONFIRMATION_TEXT_NON_OVERRIDE;
			}
		} else {
			message = CONFIRMATION_TEXT_MULTI_NON_OVERRIDE;
		}

		int dlgResult = ConfigCommandUtil.showWarnConfirmDialog(CONFIRMATION_TITLE, message, MessageDialog.WARNING);

		if (dlgResult != 0) {
			return null;
		}
		// deselectAll returns the prior selection, which is set back once all lines are processed.
		ISelection prevSelection = configEditor.deselectAll();

		for (MCConfigLineTO line : selectionInEditor) {
			// A new controller is made per line; every call gets the same configuration and pool
			// from the editor.
			new EditModelConfigController().removeDomainVersion(configEditor.getModelConfiguration(), configEditor.getCtoObjectPool(), line);
		}

		configEditor.setSelection(prevSelection);

		return null;
	}

}
