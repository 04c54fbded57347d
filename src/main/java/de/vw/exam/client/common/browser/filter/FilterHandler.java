/*
 * Toggles one element kind in the domain browser's filter from a menu command and keeps the menu's
 * check mark in step with it. The filter state is held statically in DomainBrowserView, so execute
 * changes it for every browser but refreshes only the active one. updateElement reads the same
 * state back whenever the workbench redraws the item.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.browser.DomainBrowserView;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/**
 * Handler of the domain browser's filter kinds: adds the kind named by the parameter {@link #KIND}
 * to the filter or removes it and refreshes the active domain browser.
 */
public class FilterHandler extends AbstractHandler implements IElementUpdater {

    /** Parameter id: the name of an ElementKind. */
    public static final String KIND = "kind";

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        // Enum.valueOf throws when the parameter is missing (NullPointerException) or names no
        // ElementKind constant, so the command must always carry a valid kind.
        DomainBrowserView.toggleFiltered(ElementKind.valueOf(event.getParameter(KIND)));
        IWorkbenchPart part = HandlerUtil.getActivePart(event);
        if (part instanceof DomainBrowserView) {
            ((DomainBrowserView) part).refreshViewer();
        }
        return null;
    }

    @Override
    public void updateElement(UIElement element, @SuppressWarnings("rawtypes") Map parameters) {
        // Items without the kind parameter keep their check state unchanged.
        Object kind = parameters.get(KIND);
        if (kind != null) {
            element.setChecked(DomainBrowserView.isFiltered(ElementKind.valueOf((String) kind)));
        }
    }
}
