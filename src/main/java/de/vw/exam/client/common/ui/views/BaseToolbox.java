/*
 * The toolbox view drives each tab in order: setSite, create under the tab folder, activate and
 * deactivate as the tab is selected or left, and dispose when the tabs are replaced or the view
 * closes. Shared helpers give a tree viewer a drag source for its selection and a context menu
 * registered with the view's site.
 */
package de.vw.exam.client.common.ui.views;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchActionConstants;

/**
 * A tab of the toolbox view, shown for the editors it is registered for. The view sets its site,
 * creates the tab, and activates it while it is the selected tab.
 */
public abstract class BaseToolbox {

    /** The site of the toolbox view. */
    protected IViewSite site;

    /** Whether the tab shows elements that are not in the configuration of the editor. */
    protected boolean containsElementsOutsideCurrentConfig;

    /** Called by the toolbox view before {@link #create(Composite, String)}. */
    public void setSite(IViewSite viewSite) {
        site = viewSite;
    }

    /**
     * Builds the tab's control in the given folder; editorId is the editor id the tab was
     * registered for.
     */
    public abstract void create(Composite parent, String editorId);

    /**
     * Called when the tab becomes selected, after the view has started forwarding this tab's
     * selection provider.
     */
    public abstract void activate();

    public abstract void deactivate();

    /**
     * Called before the view disposes the tab's control and item.
     */
    public abstract void dispose();

    /**
     * Becomes the control of the tab item, so its parent must be the folder passed to create.
     */
    public abstract Control getControl();

    /**
     * The view passes this provider's selection on as its own; null leaves the view with an empty
     * selection.
     */
    public abstract ISelectionProvider getSelectionProvider();

    public abstract void setFocus();

    /** Reloads the content from the editor. */
    protected abstract void updateToolboxContent();

    protected void addDragSupport(final TreeViewer viewer) {
        addSelectionDrag(viewer);
    }

    /** Lets the viewer's selection be dragged, e.g. into the editor, as a local selection. */
    public static void addSelectionDrag(final TreeViewer viewer) {
        viewer.addDragSupport(DND.DROP_MOVE, new Transfer[] { LocalSelectionTransfer.getTransfer() },
                new DragSourceAdapter() {
                    @Override
                    public void dragStart(DragSourceEvent event) {
                        LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
                        // event.time is an int of milliseconds; the mask reads it unsigned, e.g.
                        // -1 becomes 4294967295, instead of a negative long.
                        LocalSelectionTransfer.getTransfer().setSelectionSetTime(event.time & 0xFFFFFFFFL);
                    }

                    @Override
                    public void dragSetData(DragSourceEvent event) {
                        event.data = viewer.getSelection();
                    }

                    @Override
                    public void dragFinished(DragSourceEvent event) {
                        // Clears the transfer's selection when the drag ends, dropped or not.
                        LocalSelectionTransfer.getTransfer().setSelection(null);
                    }
                });
    }

    /** Gives the viewer a context menu that contributions to popup:menuId fill. */
    protected void hookContextMenu(TreeViewer viewer, String menuId) {
        MenuManager menuMgr = new MenuManager("#PopupMenu", menuId);
        menuMgr.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        viewer.getControl().setMenu(menuMgr.createContextMenu(viewer.getControl()));
        // Registering under menuId lets popup:menuId contributions fill the additions group, with
        // the viewer as selection provider; site must already be set by setSite.
        site.registerContextMenu(menuId, menuMgr, viewer);
    }
}
