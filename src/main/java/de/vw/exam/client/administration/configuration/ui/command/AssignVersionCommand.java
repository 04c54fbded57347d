/*
 * Assigns the baseline selected in a browser view to the lines selected in the active model
 * configuration editor. execute turns the editor selection into a list of MCConfigLineTO, reads
 * the view selection, lets checkAllowed warn or refuse, then hands each assignment to
 * EditModelConfigController. A VCMultiBaseline supplies one baseline per line's domain, while a
 * plain DomainBaselineBrowserTO is applied only to the first selected line.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.editor.EditModelConfigController;
import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.administration.configuration.ui.view.versionview.VCMultiBaseline;
import de.vw.exam.client.common.editor.BaseAbstractExamEditor;
import de.vw.exam.client.common.editor.commands.BaseAssignCommand;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Command to assign a version to the lines of a ModelConfiguration.
 */
public class AssignVersionCommand extends BaseAssignCommand {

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

		if (configEditor == null) {
			return null;
		}
		
		if (!configEditor.isWritable()) {
			return null;
		}

		Object objInEditor = getSelectionInEditor(configEditor);
		// A list whose first element is not a config line is rejected, as is any single object
		// that is neither a list nor a line; a null selection fails both instanceof tests and is
		// rejected too.
		if ((objInEditor instanceof List<?>) && !(((List<?>) objInEditor).get(0) instanceof MCConfigLineTO)) {
			return null;
		} else if (!(objInEditor instanceof List<?>) && !(objInEditor instanceof MCConfigLineTO)){
			return null;
		}
		
		List<MCConfigLineTO> selectionInEditor = new ArrayList<>();
		if (objInEditor instanceof MCConfigLineTO) {
			selectionInEditor.add((MCConfigLineTO) objInEditor);
		}
		if (objInEditor instanceof List<?>){
			// Every element must be a config line; one other element in the selection aborts the
			// whole command.
			for (Object element : (List<?>) objInEditor){
				if (!(element instanceof MCConfigLineTO)){
					return null;
				}				
			}
			selectionInEditor = (List<MCConfigLineTO>) objInEditor;
		}

		Object objInView = getSelectionInView(event);
		// The cast below relies on VCMultiBaseline being a DomainBaselineBrowserTO. Any other view
		// selection leaves the command doing nothing.
		if ((objInView instanceof DomainBaselineBrowserTO)
				|| (objInView instanceof VCMultiBaseline)) {

			DomainBaselineBrowserTO selectionInView = (DomainBaselineBrowserTO) objInView;

			if(!checkAllowed(event, selectionInView)){
				return null;
			}
			if (selectionInView instanceof VCMultiBaseline) {
				// Each line gets the baseline matching its own domain id, so a multi-selection can
				// receive different baselines in one call.
				for (MCConfigLineTO line : selectionInEditor){
					new EditModelConfigController().setVersion(
							configEditor.getCtoObjectPool(), line,
							((VCMultiBaseline) selectionInView)
									.getBaseline(line.getDomain().getId()));
				}
			} else {
				new EditModelConfigController().setVersion(
						configEditor.getCtoObjectPool(),
						selectionInEditor.get(0), selectionInView);
			}
		}

		// Every path returns null; the handler result carries no meaning.
		return null;
	}

	private static boolean checkAllowed(ExecutionEvent event,
			final DomainBaselineBrowserTO selectionInView) {
		// TRUE allows the assignment, FALSE shows the server's reason in a warning and still
		// allows it, and any other value refuses it without a message.
		switch (selectionInView.getUsableInCurrentMC()) {
		case TRUE:
			return true;
		case FALSE:
			MessageDialog.openWarning(HandlerUtil.getActiveShell(event),
					"Assignment not valid",
					"The selected version is not valid for this ModelConfiguration. "
					+ "Assignment is possible but saving the ModelConfiguration might fail. "
					+ "Reason: " + selectionInView.getReason());
			
			//allow assignment despite the warning
			return true; 
		default:
			return false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.vw.exam.client.common.editor.commands.BaseAssignCommand#getSelectionInEditor
	 * (de.vw.exam.client.common.editor.BaseAbstractExamEditor)
	 */
	@Override
	protected Object getSelectionInEditor(BaseAbstractExamEditor editor) {
		// A read-only editor yields null, which execute then rejects.
		if (!editor.isWritable()){
			return null;
		}
		ISelection selection = editor.getSite().getSelectionProvider()
				.getSelection();
		if (!(selection instanceof IStructuredSelection)) {
			return null;
		}
		IStructuredSelection structuredSelection = (IStructuredSelection) selection;
		// When the first element is a line, the whole selection list is returned, and execute
		// checks the other elements; otherwise only the first element is returned.
		if (structuredSelection.getFirstElement() instanceof MCConfigLineTO){
			return structuredSelection.toList();
		}
		return structuredSelection.getFirstElement();
	}

}
