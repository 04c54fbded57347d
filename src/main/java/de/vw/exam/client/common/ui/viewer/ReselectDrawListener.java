/*
 * Registered for EraseItem on a tree, it fills the background of each selected item with the list
 * selection color while the tree lacks focus.
 */
package de.vw.exam.client.common.ui.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;

/**
 * Draws the selection of a control that lost the focus like a focused one, so the selection the
 * commands act on stays visible.
 */
public final class ReselectDrawListener implements Listener {

    /**
     * Instances come only from the static registration method.
     */
    private ReselectDrawListener() {
    }

    public static void fixTree(Tree tree) {
        tree.addListener(SWT.EraseItem, new ReselectDrawListener());
    }

    @Override
    public void handleEvent(Event event) {
        if ((event.detail & SWT.SELECTED) == 0 || ((Control) event.widget).isFocusControl()) {
            return;
        }
        GC gc = event.gc;
        gc.setBackground(event.display.getSystemColor(SWT.COLOR_LIST_SELECTION));
        gc.fillRectangle(event.x, event.y, event.width, event.height);
        // Clearing the SELECTED bit stops the platform from painting its own unfocused selection
        // over the fill.
        event.detail &= ~SWT.SELECTED;
    }
}
