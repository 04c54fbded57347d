/*
 * Browser view for model configurations: a tree with a quick search bar below it, drag and drop
 * for moving configurations between groups, and decorated labels. It listens for object changes,
 * refreshing when a model configuration is created, modified or deleted, and it stops listening on
 * dispose. The content provider it creates is kept in a field. refresh() reaches that provider
 * through the viewer and is called by the drop adapter after a drop.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.dialog.configuration.ModelConfigComparator;
import de.vw.exam.client.common.ui.dialog.configuration.ModelConfigLabelProvider;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchConfigUpdateResultJob;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.eclipse.jdt.annotation.Checks;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.IElementComparer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.contexts.IContextService;

public class ModelConfigBrowserView extends BasicBrowserView implements IObjectChangedListener {

    /**
     * Quick search restricted to model configurations; a selected hit is passed to showInBrowser.
     */
    protected QuickSearchBar searchBar;
    private static final String CONTEXT_ID = "de.vw.exam.client.administration.configuration.modelconfigbrowser.context";
    public static final String VIEW_ID = "view.admin.configPerspective.modelConfigBrowser";

    /**
     * Holds the provider last created by getContentProvider.
     */
    private ModelConfigBrowserViewContentProvider contentProvider;

    /**
     * Lets the viewer match group nodes by name, so two distinct group objects with the same name
     * count as one tree item. All other elements use Objects.equals.
     */
    static class ModelConfigComparer implements IElementComparer {

        @Override
        public int hashCode(Object element) {
            return element.hashCode();
        }

        @Override
        public boolean equals(Object a, Object b) {
            if ((a instanceof MCModelConfigGroupTO) && (b instanceof MCModelConfigGroupTO)) {
                return ((MCModelConfigGroupTO) a).getName().equals(((MCModelConfigGroupTO) b).getName());
            } else {
                return Objects.equals(a, b);
            }
        }
    }

    @Override
    public void createPartControl(Composite parent) {
        // The context is activated before any control is built. getService must return a service
        // here, or requireNonNull fails.
        IContextService contextService = Checks.requireNonNull(getSite().getService(IContextService.class));
        ContextUtil.activateBranch(contextService, CONTEXT_ID);

        // A one-column grid stacks the tree above the search bar, because the bar is added after
        // the super call.
        parent.setLayout(new GridLayout(1, true));
        super.createPartControl(parent);

        IWorkbench wb = ConfigurationPlugin.getDefault().getWorkbench();

        getViewer().setComparator(new ModelConfigComparator());
        // Wraps the label provider so the workbench's registered label decorators are applied to
        // each entry.
        getViewer().setLabelProvider(new DecoratingLabelProvider(new ModelConfigLabelProvider(), wb.getDecoratorManager().getLabelDecorator()));

        addDragAndDropSupport();

        viewer.setComparer(new ModelConfigComparer());

        viewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        searchBar = new QuickSearchBar(parent, this.getSite(), SWT.BORDER);
        searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
        // Search hits are limited to the model configuration kind.
        searchBar.setElementKinds(ElementKind.MODEL_CONFIGURATION.getSingleton());
        searchBar.setUpdateResultJob(QuickSearchConfigUpdateResultJob.class);
        searchBar.addQuickSearchListener(new QuickSearchListener() {

            @Override
            public void onSelected(BrowserObjectTO e) {
                showInBrowser(e);
            }
        });
    }

    public ModelConfigBrowserView() {
        // Registered here and removed in dispose, so each view instance is notified for its whole
        // life.
        ObjectChangedNotifier.addObjectChangedListener(this);
    }

    @Override
    protected List<String> getDecorationContext() {
        // No decoration contexts are requested for this view.
        return new ArrayList<String>();
    }

    protected void addDragAndDropSupport() {
        // Drag and drop both use move only and the local selection transfer, so drops carry the
        // in-process selection set by the drag adapter.
        int dragOptions = DND.DROP_MOVE;
        Transfer[] dragTransfer = new Transfer[] { LocalSelectionTransfer.getTransfer() };
        viewer.addDragSupport(dragOptions, dragTransfer, new ModelConfigBrowserDragSourceAdapter(getViewer()));

        int dropOptions = DND.DROP_MOVE;
        Transfer[] dropTransfer = new Transfer[] { LocalSelectionTransfer.getTransfer() };
        viewer.addDropSupport(dropOptions, dropTransfer, new ModelConfigBrowserDropTargetAdapter(getViewer(), this));
    }

    @Override
    protected IContentProvider getContentProvider() {
        contentProvider = new ModelConfigBrowserViewContentProvider(this);
        return contentProvider;
    }

    @Override
    public void objectCreated(ObjectTO object) {
        if (object instanceof ModelConfigurationTO) {
            // Create, modify and delete all react the same way, and only for model configurations.
            refreshViewer();
        }
    }

    @Override
    public void objectModified(ObjectTO object) {
        if (object instanceof ModelConfigurationTO) {
            refreshViewer();
        }
    }

    @Override
    public void objectDeleted(ObjectTO object) {
        if (object instanceof ModelConfigurationTO) {
            refreshViewer();
        }
    }

    @Override
    public void dispose() {
        ObjectChangedNotifier.removeObjectChangedListener(this);
        super.dispose();
    }

    @Override
    public String getContributorId() {
        return "de.vw.exam.client.properties.domainbrowser";
    }

    /**
     * Assumes the viewer's content provider is the ModelConfigBrowserViewContentProvider created
     * by getContentProvider. The drop adapter calls this after updating groups.
     */
    public void refresh() {
        ((ModelConfigBrowserViewContentProvider) getViewer().getContentProvider()).refreshViewer();
    }
}
