package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.administration.configuration.ui.view.domainbrowser.DomainBrowserViewComparator;
import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;

/**
 * ExamView for displaying all versions of a selected branch, domain or baseline.
 * 
 * 
 */
public class ModelConfigVersionsToolboxTab extends BaseToolbox implements
        ISelectionListener, IObjectChangedListener {

    private TreeViewer treeViewer;

    private Composite controlComp;

    /**
     * The editor is captured once in the constructor. Selection events from any other part are
     * ignored, and updates always read this editor's configuration.
     */
    private final ModelConfigurationEditor editorPart;
    
    /**
     * This is the selection last shown from config lines, kept for isCurrentSelection. It is set
     * only when config lines are processed, and an empty selection does not reset it.
     */
    private Object[] currentSelection;

    /**
     * this is used to avoid unnecessary updates of the toolbox. if the toolbox is
     * currently not active, the last selection is stored and then set if the
     * toolbox is activated.
     */
    private boolean isActive = false;
    /**
     * The first activation loads content from the editor. Later activations replay only a
     * selection missed while the tab was inactive.
     */
    private boolean isFirstActivation = true;
    /**
     * Only the latest selection received while inactive is kept, and it is cleared once replayed.
     */
    private ISelection lastSelection;

    public ModelConfigVersionsToolboxTab() {
        super();
        /* this contains multiple domains */
        containsElementsOutsideCurrentConfig = true;
        editorPart = (ModelConfigurationEditor) RCPTools.getActiveEditor();
    }

    public void create(Composite parent, final String editorId) {
        controlComp = new Composite(parent, SWT.NONE);
        controlComp.setLayout(new GridLayout());

        treeViewer = new TreeViewer(controlComp);
        treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        treeViewer.setContentProvider(new DomainVersionContentProvider());
        treeViewer.setComparator(new DomainBrowserViewComparator());
        final IWorkbench wb = ConfigurationPlugin.getDefault().getWorkbench();
        DecoratingLabelProvider decoratingLP = new DecoratingLabelProvider(
                new DomainVersionLabelProvider(), wb.getDecoratorManager()
                        .getLabelDecorator());
        final DecoratingCellLabelProvider decoratingCellLP = new DecoratingCellLabelProvider(
                decoratingLP);
        // a context is needed for decorators using context properties
        DecorationContext decorationContext = new DecorationContext();
        decorationContext.putProperty("BaselineUsable", Boolean.TRUE); //$NON-NLS-1$
        decorationContext.putProperty("BaselineUsableLocked", Boolean.TRUE); //$NON-NLS-1$
        decoratingLP.setDecorationContext(decorationContext);
        treeViewer.setLabelProvider(decoratingCellLP);

        // Enable tool tip support for this viewer
        ColumnViewerToolTipSupport.enableFor(treeViewer);
        ReselectDrawListener.fixTree(treeViewer.getTree());

        addDragSupport(treeViewer);

        treeViewer.addDoubleClickListener(new DomainVersionDblClickListener());

        hookContextMenu(treeViewer, "toolbox.tab.versions");

        // Make this view visible for the help system
        RCPTools.setExamHelp(treeViewer.getControl(), this);

        ObjectChangedNotifier.addObjectChangedListener(this);
        // Registration and removal both use the window of the toolbox view's site.
        site.getWorkbenchWindow().getSelectionService().addSelectionListener(this);
    }

    public void setFocus() {
        if (treeViewer != null) {
            treeViewer.getControl().setFocus();
        }
    }

    /**
     * Passing null for all three arguments empties the tree; clearView relies on this.
     */
    protected void setViewerInput(final MCVersionConfigurationTO config,
            final EList<ObjectTO> ctoObjectPool, final MCConfigLineTO[] domains) {
        // initialize the object pool to be able to create information pieces
        // for the object
        if (treeViewer.getContentProvider() != null) {
            ((DomainVersionContentProvider) treeViewer.getContentProvider())
                    .setModelConfiguration(config, ctoObjectPool);

            if (domains != null && domains.length > 1) {
                treeViewer.setInput(domains);
            } else {
                treeViewer.setInput(domains);
            }
            // and open tree so we see the content
            treeViewer.expandToLevel(2);
            // expand the first branch of the first domain
            Tree tree = treeViewer.getTree();
            // Each early return leaves the tree expanded to level 2 only. They cover an empty
            // input, a first domain without children, and a child item not yet bound to an
            // element.
            if (tree.getItemCount() < 1) {
                return;
            }
            TreeItem domainItem = tree.getItem(0);
            if (domainItem.getItemCount() < 1) {
                return;
            }
            Object mainBranch = domainItem.getItem(0).getData();
            if (mainBranch == null) {
                return;
            }
            // This opens one more level below the first child of the first domain. With input [A,
            // B], only A's first branch opens beyond level 2.
            treeViewer.expandToLevel(mainBranch, 1);
        }
    }

    public void activate() {
        this.isActive = true;
        containsElementsOutsideCurrentConfig = true;
        if (isFirstActivation) {
            isFirstActivation = false;
            updateToolboxContent();
        } else if (lastSelection != null) {
            // The selection is replayed with editorPart as its source so that the part check in
            // selectionChanged passes.
            selectionChanged(editorPart, lastSelection);
            lastSelection = null;
        }
    }

    public void deactivate() {
        this.isActive = false;
    }

    public void dispose() {
        site.getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
        ObjectChangedNotifier.removeObjectChangedListener(this);
    }

    public Control getControl() {
        return controlComp;
    }

    public ISelectionProvider getSelectionProvider() {
        return treeViewer;
    }

    @Override
    protected void updateToolboxContent() {
        // retrieve the configuration for which we have to find the line
        MCVersionConfigurationTO config = editorPart.getModelConfiguration();
        // Without a configuration, or with a configuration that has no lines, the current content
        // is left as it is.
        if (config == null || config.getLines().isEmpty()) {
            return;
        }

        // extract the selection from the editor
        MCConfigLineTO linesTO[] = editorPart.getSelection();

        final EList<ObjectTO> ctoObjectPool = editorPart.getCtoObjectPool();

        setViewerInput(config, ctoObjectPool, linesTO);
    }

    public void selectionChanged(final IWorkbenchPart part, final ISelection selection) {
        // This is an identity check: only the editor captured at construction drives this tab.
        if (editorPart != part) {
            return;
        }

        if (!(selection instanceof IStructuredSelection)) { // IStructuredSelection is
                                                            // subtype
            return;
        }
        IStructuredSelection sel = (IStructuredSelection) selection;

        // An empty selection clears the view even while the tab is inactive, and it leaves
        // lastSelection untouched.
        if (sel.isEmpty()) {
            clearView();
            return;
        }
        // Each selection received while inactive overwrites the previous one.
        if (!isActive) {
            lastSelection = selection;
            return;
        }
        final Object[] selEntities = sel.toArray();
        // The same selection reloads the lines from the editor instead of rebuilding them from
        // selEntities.
        if (isCurrentSelection(selEntities)) {
            /**
             * there can be a switch of the editors. then the editor reference is
             * updated only if the editor is the same as for the old selection an
             * update method is called. however, we do not have to evaluate the
             * multiselection again.
             * */
            updateToolboxContent();
            return;
        }
        final Object selEntity = sel.getFirstElement();
        // Only the first element's type decides the branch. The multi-line path casts every
        // element, so it expects all selected elements to be config lines.
        if (selEntity instanceof MCConfigLineTO) {
            // get the selection out of the editor

            MCConfigLineTO linesTO[] = null;
            // A multi-selection that contains a ModelConfigBrowserTO falls back to showing only
            // the first line.
            if ((selEntities.length > 1)
                    && nothingFromModelConfigurationBrowserSelected(selEntities)) {
                /** copy selection from array to type specific array */
                linesTO = new MCConfigLineTO[selEntities.length];
                for (int i = 0; i < selEntities.length; i++) {
                    linesTO[i] = (MCConfigLineTO) selEntities[i];
                }
            } else {
                linesTO = new MCConfigLineTO[] { (MCConfigLineTO) selEntity };
            }

            // we need to cache this in order to avoid multiple refreshes of the
            // current selection
            // this is because we add a selection listener but also if there is a
            // selection
            // the active part activated event is fired. As we react on this, we would
            // update
            // twice.
            // however, this way, we can check if the current selection equals the now
            // selected
            // one even though this could theoretically also lead to errors in case
            // another object
            // was deleted and another object with the same id is newly created. but
            // this is
            // very unlikely and can be ignored
            this.currentSelection = selEntities;

            final MCVersionConfigurationTO config = editorPart
                    .getModelConfiguration();
            final EList<ObjectTO> ctoObjectPool = editorPart.getCtoObjectPool();
            // An editor without a configuration empties the view.
            if (config != null) {
                setViewerInput(config, ctoObjectPool, linesTO);
            } else {
                clearView();
            }
        } else if (selEntity instanceof ObjectTO) {
            // for any other object, do not show anything
            clearView();
        }
    }

    /**
     * removes the content of the view
     */
    private void clearView() {
        setViewerInput(null, null, null);
    }

    /**
     * here we check, if the given selection is the same as the cached current
     * selection.
     * 
     * @param selEntities
     *            the selection provided via the selection service
     * @return <code>true</code> if the entities are identical to the current selection.
     */
    private boolean isCurrentSelection(final Object[] selEntities) {
        // Elements are compared by identity, one by one and in order. Equal but distinct objects,
        // or the same objects in another order, count as a new selection.
        if (currentSelection == null) {
            return false;
        }
        if (currentSelection.length != selEntities.length) {
            return false;
        }
        for (int i = 0; i < currentSelection.length; i++) {
            if (currentSelection[i] != selEntities[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * here we check, if the selection provided comes from the model edition browser.
     * 
     * @param entities
     *            the selection provided via the selection service
     * @return <code>true</code> if none of the entities is from the model configuration browser.
     */
    private static boolean nothingFromModelConfigurationBrowserSelected(
            final Object[] entities) {
        // An empty array also yields true.
        for (Object selEntity : entities) {
            if (selEntity instanceof ModelConfigBrowserTO) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void objectCreated(ObjectTO object) {
        // NOTHING TO DO HERE
    }

    @Override
    public void objectDeleted(ObjectTO object) {
        // NOTHING TO DO HERE
    }

    @Override
    public void objectModified(ObjectTO object) {
        // a modified baseline might have changed its used state
        if (object instanceof BaselineTO) {
            // Only baselines reload this tab; a changed configuration does not. The tree asks the
            // server again: refreshing the notified baseline would put it, as asked for by another
            // view without this configuration, in place of the equal one shown here.
            treeViewer.refresh();
        }

    }
}
