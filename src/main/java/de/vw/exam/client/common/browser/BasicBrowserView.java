/*
 * Base of the tree browsers. createPartControl builds a multi-selection tree that takes its
 * content from the subclass's content provider and its labels from the workbench adapters. The
 * labels are decorated by the workbench's decorators, using the subclass's context keys. The tree
 * is the site's selection provider, and its input is the workspace root, so the top-level items
 * come from the root. Subclasses refresh parts of the tree through the helper methods and can
 * replace the context menu.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.List;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Browser view: a tree of the workspace root with the view's content provider, decorated labels,
 * a context menu registered under the view id, the tree as the site's selection provider and
 * tabbed properties.
 */
public abstract class BasicBrowserView extends ViewPart implements ITabbedPropertySheetPageContributor {

    /**
     * Created in createPartControl; it is null before that, so the helpers below only work after
     * the control exists.
     */
    protected TreeViewer viewer;

    protected abstract IContentProvider getContentProvider();

    /** Keys of the decoration context; each is set to Boolean.TRUE for the decorators. */
    protected abstract List<String> getDecorationContext();

    @Override
    public void createPartControl(Composite parent) {
        viewer = new TreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL) {
            // A late decoration names the equal object it was computed for: the tree keeps the one it shows now.
            @Override
            protected void handleLabelProviderChanged(LabelProviderChangedEvent event) {
                super.handleLabelProviderChanged(new LabelProviderChangedEvent((IBaseLabelProvider) event.getSource(),
                        DecoratingCellLabelProvider.shown(this, event.getElements())));
            }
        };
        // With hash lookup, elements are found by equals and hashCode rather than by identity.
        viewer.setUseHashlookup(true);
        viewer.setContentProvider(getContentProvider());
        DecorationContext context = new DecorationContext();
        for (String key : getDecorationContext()) {
            // Each key becomes a property with the value TRUE, which decorators can read to decide
            // what to show in this view.
            context.putProperty(key, Boolean.TRUE);
        }
        DecoratingLabelProvider labelProvider = new DecoratingLabelProvider(new BrowserWorkbenchAdapterLabelProvider(),
                PlatformUI.getWorkbench().getDecoratorManager().getLabelDecorator());
        labelProvider.setDecorationContext(context);
        viewer.setLabelProvider(labelProvider);
        createContextMenu();
        // Makes the tree's selection visible to the workbench, for example to the properties view
        // and to command handlers.
        getSite().setSelectionProvider(viewer);
        // The input is set last, once the providers and the menu are in place, so the first fill
        // already uses them.
        viewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
    }

    /** A context menu with an additions group, open to contributions under the view id. */
    protected void createContextMenu() {
        MenuManager menuManager = new MenuManager();
        menuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        viewer.getControl().setMenu(menuManager.createContextMenu(viewer.getControl()));
        // Registering under the view id lets other plug-ins contribute items to this menu, with
        // the viewer's selection as their selection.
        getSite().registerContextMenu(menuManager, viewer);
    }

    public TreeViewer getViewer() {
        return viewer;
    }

    /** Reloads the whole tree. */
    public void refreshViewer() {
        viewer.refresh();
    }

    /** Reloads the children of the element. */
    public void callViewerContentsChanged(Object element) {
        // Reloads only the subtree below the element.
        viewer.refresh(element);
    }

    /** Selects the element in the tree, expanding its parents. */
    protected void showInBrowser(BrowserObjectTO element) {
        // true makes the viewer reveal the element, which is what expands its parents.
        viewer.setSelection(new StructuredSelection(element), true);
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        if (adapter == IPropertySheetPage.class) {
            // A new tabbed page per request, with this view as the contributor whose id selects
            // the property tabs.
            return adapter.cast(new ExamTabbedPropertySheetPage(this));
        }
        return super.getAdapter(adapter);
    }
}
