/*
 * Common editor part for objects kept on the server. Subclasses supply saveContents, the selection
 * hooks and the element details. doSave wraps saveContents with error reporting, setDirty raises
 * the dirty flag and notifies the workbench, and hookContextMenu gives a subclass viewer a context
 * menu that other plug-ins can extend.
 */
package de.vw.exam.client.common.editor;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;

/**
 * Base of the editors of server objects: the dirty flag, saving through {@link #saveContents}, and
 * the context menu.
 */
public abstract class BaseAbstractExamEditor extends EditorPart {

    /**
     * Read by isDirty; setDirty only ever sets it to true, and nothing in this class clears it.
     */
    protected boolean dirty;

    /** Saves the editor's contents on the server; a cancelled monitor tells that nothing was saved. */
    protected abstract void saveContents(IProgressMonitor monitor) throws ExamException, RemoteException;

    public abstract boolean isWritable();

    /** Clears the selection and returns the previous one. */
    public abstract ISelection deselectAll();

    public abstract void setSelection(ISelection selection);

    public abstract String getPreferredPerspectiveId();

    /** The type of the edited element, for the user. */
    protected abstract String getElementType();

    /** The model element the edited object belongs to, or null. */
    public abstract ModelElementTO getLinkedElement();

    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        // setSite and setInput fulfil the EditorPart init contract; without them getSite and
        // getEditorInput return null.
        setSite(site);
        setInput(input);
        setPartName(input.getName());
    }

    /** Saves; a null monitor is allowed. Server errors are logged and shown. */
    @Override
    public void doSave(IProgressMonitor monitor) {
        // The workbench may pass null; a NullProgressMonitor lets saveContents and the catch block
        // use the monitor without null checks.
        IProgressMonitor m = monitor != null ? monitor : new NullProgressMonitor();
        try {
            saveContents(m);
        } catch (ExamException | RemoteException e) {
            // A cancelled monitor tells the calling workbench code that the save did not happen,
            // so, for example, a close with save keeps the editor open.
            m.setCanceled(true);
            Log.logger(this).error("Unable to save " + getPartName() + ".", e);
            MessageDialog.openError(getSite().getShell(), "Save failed", e.getMessage());
        }
    }

    /** Save as is not allowed. */
    @Override
    public void doSaveAs() {
        throw new UnsupportedOperationException("Save as is not allowed");
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    /** Marks the editor dirty. */
    public void setDirty() {
        dirty = true;
        // Without this event the workbench would not show the dirty marker or enable Save.
        firePropertyChange(PROP_DIRTY);
    }

    /** Installs a context menu on the viewer, registered under the editor id with an additions group. */
    protected void hookContextMenu(StructuredViewer viewer) {
        MenuManager menuManager = new MenuManager();
        // Menu contributions from extensions are placed in the additions group.
        menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
        // Registered under the editor's site id with the viewer as selection provider; false keeps
        // the editor input out of the contributions' selection.
        getEditorSite().registerContextMenu(getSite().getId(), menuManager, viewer, false);
    }
}
