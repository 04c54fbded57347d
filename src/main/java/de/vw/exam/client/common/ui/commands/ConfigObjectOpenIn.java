/*
 * Opens every element of a structured selection in an editor. It first checks the user's
 * functional right once, then asks the subclass for each element's editor input. It switches the
 * window to the subclass's perspective and opens the input there under the subclass's editor id.
 * Elements for which getEditorInput returns null are skipped.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Opens the selected configuration objects in their editor, in the editor's perspective, for a user
 * who has the required functional right.
 */
public abstract class ConfigObjectOpenIn extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        if (!(selection instanceof IStructuredSelection)) {
            return null;
        }
        IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindowChecked(event);
        // The right is checked before any element is looked at, so a missing right opens nothing
        // and shows exactly one error.
        if (!FunctionalRightHelper.hasFunctionalRight(getRequiredFunctionalRight())) {
            MessageDialog.openError(window.getShell(), "Open", "You lack the right " + getRequiredFunctionalRight() + ".");
            return null;
        }
        for (Object element : ((IStructuredSelection) selection).toList()) {
            IEditorInput input = getEditorInput(element);
            if (input != null) {
                try {
                    // The page returned by showPerspective is the one the editor opens in, so each
                    // editor lands in that perspective; the switch repeats for every element that
                    // has an input.
                    IWorkbenchPage page = window.getWorkbench().showPerspective(getPerspectiveId(), window);
                    page.openEditor(input, getEditorId());
                } catch (WorkbenchException e) {
                    // A failure ends the loop: editors already opened for earlier elements stay
                    // open, and later elements are not tried.
                    throw new ExecutionException("Opening " + element + " failed.", e);
                }
            }
        }
        return null;
    }

    /** The editor input of the element; null when it does not open here. */
    public abstract IEditorInput getEditorInput(Object element);

    public abstract String getPerspectiveId();

    public abstract String getEditorId();

    public abstract FunctionalRight getRequiredFunctionalRight();
}
