/*
 * Domain browser view for the configuration perspective. It installs the domain baseline
 * comparator, the MC content provider with the include-invalid-projects flag set, a fixed context
 * and filter command, and a popup menu on the tree. It registers itself for element change
 * notifications on construction. It refreshes a changed element only when that element's name text
 * differs from its ID and it is not a read-only browser element.
 */
package de.vw.exam.client.administration.configuration.ui.view.domainbrowser;

import de.vw.exam.client.common.browser.DomainBrowserView;
import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.actions.ActionFactory;

public class MCDomainBrowserView extends DomainBrowserView {

    private static final String CONTEXT_ID = "de.vw.exam.client.administration.configuration.domainbrowser.context";
    private static final String TOGGLE_COMMAND = "command.configuration.toggleFilterInDomainBrowserView.nonRestricted";

    public MCDomainBrowserView() {
        // Registers this view as a listener as soon as it is built, before any control exists.
        ObjectChangedNotifier.addObjectChangedListener(this);
    }

    @Override
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);
        // The viewer exists only after the superclass call, so the comparator and the menu must be
        // installed after it.
        viewer.setComparator(new DomainBrowserViewComparator());

        hookContextMenu(viewer);
    }

    @Override
    protected IContentProvider getContentProvider() {
        return new MCDomainBrowserContentProvider(filter, true);
    }

    @Override
    protected String getContextId() {
        return CONTEXT_ID;
    }

    @Override
    protected String getToggleFilterCommandID() {
        return TOGGLE_COMMAND;
    }

    @Override
    protected String getViewId() {
        return "view.admin.configPerspective.domainBrowser";
    }

    @Override
    protected List<String> getDecorationContext() {
        List<String> contexts = new ArrayList<>();
        // Only the BaselineUsableLocked decoration context is used.
        contexts.add("BaselineUsableLocked");
        return contexts;
    }

    public void elementModified(ElementChangedEvent event) {
        ModelElementTO element = event.getAffectedElement();

        // Elements whose name text equals their ID are ignored entirely.
        if (!element.getNameText().equals(element.getId())) {
            // elements which are not writable are not refreshed
            if ((element instanceof BrowserElementTO) && !(((BrowserElementTO) element).isWritable())) {
                return;
            }
            callViewerValuesChanged(element);
        }
    }

    /**
     * Installs the context menu of the tree
     */
    private void hookContextMenu(TreeViewer treeViewer) {
        MenuManager menuMgr = new MenuManager("#PopupMenu");
        // Remove-all-when-shown clears the menu before each display, so the listener rebuilds
        // every group each time.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                manager.add(new GroupMarker("newGroup"));
                MenuManager newMenu = new MenuManager("New", ActionFactory.NEW.getId());
                manager.appendToGroup("newGroup", newMenu);
                // The additions separator is where items contributed through the registered menu
                // are placed.
                manager.add(new Separator("additions"));
                manager.add(new Separator());
                manager.add(new GroupMarker("report"));
            }
        });
        Menu menu = menuMgr.createContextMenu(treeViewer.getControl());
        treeViewer.getControl().setMenu(menu);
        // Registering with the site lets other plug-ins contribute entries to this menu for the
        // tree's selection.
        getSite().registerContextMenu(menuMgr, treeViewer);
    }

}
