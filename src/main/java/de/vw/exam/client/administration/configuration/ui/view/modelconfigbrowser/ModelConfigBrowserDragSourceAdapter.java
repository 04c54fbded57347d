/*
 * Drag source for the model configuration tree. On drag start it publishes the current selection
 * to the local selection transfer, which the drop adapter reads to validate the drop. It also
 * hands the same selection over as the drag data.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser;

import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

public class ModelConfigBrowserDragSourceAdapter extends DragSourceAdapter {

    private final TreeViewer viewer;

    public ModelConfigBrowserDragSourceAdapter(TreeViewer viewer) {
        this.viewer = viewer;
    }

    public void dragSetData(DragSourceEvent event) {
        event.data = viewer.getSelection();
    }

    public void dragStart(DragSourceEvent event) {
        LocalSelectionTransfer.getTransfer().setSelection(viewer.getSelection());
    }

    @Override
    public void dragFinished(DragSourceEvent event) {
        super.dragFinished(event);
    }
}
