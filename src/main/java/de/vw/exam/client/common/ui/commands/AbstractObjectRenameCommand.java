/*
 * Handles a rename of the first selected ObjectTO. It asks for the new name in an input dialog
 * prefilled with the current name, then checks isRenameAllowed. Only if that passes does it call
 * save with the trimmed name and the object's id. A refusal and a failed save each show their own
 * error dialog; the subclass decides both outcomes.
 */
package de.vw.exam.client.common.ui.commands;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Renames the selected object: asks for the new name, then saves it if the object may be renamed.
 */
public abstract class AbstractObjectRenameCommand extends AbstractHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        // Only the first element of a structured selection counts; any other selection, or a first
        // element that is not an ObjectTO, ends silently with null.
        if (!(selection instanceof IStructuredSelection)
                || !(((IStructuredSelection) selection).getFirstElement() instanceof ObjectTO)) {
            return null;
        }
        ObjectTO obj = (ObjectTO) ((IStructuredSelection) selection).getFirstElement();
        Shell shell = HandlerUtil.getActiveShellChecked(event);
        // The validator rejects empty and whitespace-only input, so OK is enabled only for a name
        // with at least one non-space character.
        InputDialog dlg = new InputDialog(shell, "Rename", "New name of '" + obj.getNameText() + "':",
                obj.getNameText(), text -> text.trim().isEmpty() ? "Please enter a name." : null);
        if (dlg.open() != Window.OK) {
            return null;
        }
        // isRenameAllowed and save form one step on the same object.
        if (!isRenameAllowed(obj)) {
            MessageDialog.openError(shell, "Rename", "'" + obj.getNameText() + "' cannot be renamed.");
        } else if (!save(dlg.getValue().trim(), obj.getId())) {
            MessageDialog.openError(shell, "Rename", "Renaming '" + obj.getNameText() + "' failed.");
        }
        return null;
    }

    protected abstract boolean isRenameAllowed(ObjectTO objToRename);

    /** Saves the new name of the object with the given id; false when that failed. */
    protected abstract boolean save(String newName, String id);
}
