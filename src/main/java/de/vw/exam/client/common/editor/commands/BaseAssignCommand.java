/*
 * Base for command handlers that take one element chosen in a view and apply it to an editor's
 * target. getSelectionInView reads the event's current selection. getSelectionInEditor is a hook
 * that answers null unless a subclass overrides it.
 */
package de.vw.exam.client.common.editor.commands;

import de.vw.exam.client.common.editor.BaseAbstractExamEditor;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/** Base of handlers that apply the element selected in a view (toolbox or browser) to an editor. */
public abstract class BaseAssignCommand extends AbstractHandler {

    /** The single element selected in the active part, or null. */
    protected Object getSelectionInView(ExecutionEvent event) {
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        // Only a structured selection of exactly one element counts; an empty, multiple or
        // non-structured selection gives null.
        if (selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() == 1) {
            return ((IStructuredSelection) selection).getFirstElement();
        }
        return null;
    }

    /**
     * What the handler applies the view's element to, taken from the editor's selection: handlers
     * that use an editor override this (the lock handlers, which extend this class too, use none).
     */
    protected Object getSelectionInEditor(BaseAbstractExamEditor editor) {
        return null;
    }
}
