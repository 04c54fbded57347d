/*
 * Shows, in a toolbox tab tree, the model domains that the server reports as missing from the
 * model configuration of the active editor. create takes the configuration and object pool from
 * the active ModelConfigurationEditor and builds a multi-select tree with decorated labels,
 * tooltips, drag support and a context menu. It then loads the input through fillToolbox, which
 * asks the server for the missing domains. The tab listens for object changes from create until
 * dispose. A modified configuration reloads the whole list while keeping expansion and selection,
 * and a modified baseline only refreshes its own item.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.editor.DomainNameViewerComparator;
import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.common.ui.provider.DecoratingCellLabelProvider;
import de.vw.exam.client.common.ui.viewer.ReselectDrawListener;
import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.DecorationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IWorkbench;

/**
 * Toolbox Tab which displays all model domains which are not included in the
 * model configuration.
 * 
 * 
 */
public class ModelConfigDomainsToolboxTab extends BaseToolbox implements IObjectChangedListener {

    /**
     * Configuration of the editor that was active when create ran, or null if no editor was
     * active; objectModified compares notified objects against it, and it is passed to the content
     * provider after every input change.
     */
    private MCVersionConfigurationTO config;

    /**
     * Object pool from the same editor, always handed to the content provider together with
     * config.
     */
    private EList<ObjectTO> objectPool;
    private TreeViewer viewer;

    private Composite controlComp;

    private ConfigToolboxContentProvider contentProvider;

    public ModelConfigDomainsToolboxTab() {
        // Marks the tab as listing elements outside the current configuration, which fits a list
        // of domains the configuration lacks; activate sets it again.
        containsElementsOutsideCurrentConfig = true;
    }

    public void setFocus() {
        viewer.getControl().setFocus();
    }

    public void activate() {
        containsElementsOutsideCurrentConfig = true;
    }

    public void deactivate() {
    }

    /**
     * Must run before setFocus, getSelectionProvider or updateToolboxContent, since they all use
     * the viewer built here.
     */
    public void create(final Composite parent, final String editorId) {

        final ModelConfigurationEditor editor = (ModelConfigurationEditor) RCPTools.getActiveEditor();
        if (editor != null) {
            config = editor.getModelConfiguration();
            objectPool = editor.getCtoObjectPool();
        }

        controlComp = new Composite(parent, SWT.NONE);
        controlComp.setLayout(new GridLayout());

        viewer = new TreeViewer(controlComp, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL
                | SWT.BORDER | SWT.FULL_SELECTION);
        Tree tree = viewer.getTree();
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        final IWorkbench wb = ConfigurationPlugin.getDefault().getWorkbench();
        DecoratingLabelProvider decoratingLP = new DecoratingLabelProvider(
                new DomainVersionLabelProvider(), wb.getDecoratorManager()
                        .getLabelDecorator());
        final DecoratingCellLabelProvider decoratingCellLP = new DecoratingCellLabelProvider(
                decoratingLP);
        // a context is needed for decorators using context properties
        DecorationContext decorationContext = new DecorationContext();
        // Both context properties are set to TRUE so that decorators reading these keys get a
        // value.
        decorationContext.putProperty("BaselineUsable", Boolean.TRUE); //$NON-NLS-1$
        decorationContext.putProperty("BaselineUsableLocked", Boolean.TRUE); //$NON-NLS-1$
        decoratingLP.setDecorationContext(decorationContext);
        viewer.setLabelProvider(decoratingCellLP);

        // Enable tool tip support for this viewer
        ColumnViewerToolTipSupport.enableFor(viewer);
        ReselectDrawListener.fixTree(tree);
        tree.setHeaderVisible(false);

        addDragSupport(viewer);

        contentProvider = new ConfigToolboxContentProvider(
                EnumSet.of(ElementKind.PACKAGE), false);
        viewer.setContentProvider(contentProvider);
        viewer.setComparator(new DomainNameViewerComparator());
        // The input is set first and the configuration is given to the content provider
        // afterwards; updateToolboxContent keeps the same order.
        viewer.setInput(fillToolbox());
        contentProvider.setConfig(config, objectPool);

        hookContextMenu(viewer, "toolbox.tab.domains");

        RCPTools.setExamHelp(tree, this);

        // Paired with the removal in dispose; until then every object modification reaches
        // objectModified.
        ObjectChangedNotifier.addObjectChangedListener(this);
    }

    public Control getControl() {
        return controlComp;
    }

    public ISelectionProvider getSelectionProvider() {
        return viewer;
    }

    public void dispose() {
        // Detaches the viewer from the site's selection provider before the tab goes away.
        site.setSelectionProvider(null);
        ObjectChangedNotifier.removeObjectChangedListener(this);
    }

    /**
     * Fill with content.
     */
    private static ConfigToolboxRoot fillToolbox() {
        // Always returns a root, which is empty when no model configuration editor is active or
        // when the server call fails.
        List<ModelDomainBrowserTO> domains = new ArrayList<ModelDomainBrowserTO>();
        ModelConfigurationEditor editor = (ModelConfigurationEditor) RCPTools
                .getActiveEditor();
        if (editor == null) {
            return new ConfigToolboxRoot(domains);
        }

        // get Id
        String cfgId = editor.getModelConfiguration().getId();
        try {
            // The editor is looked up again here, so the list belongs to whichever model
            // configuration editor is active at call time, not necessarily the one captured in
            // create.
            domains = ExamServerRepo.INSTANCE.srv().modelcfg()
                    .getMissingModelDomains(cfgId);
        } catch (RemoteException | ExamException e) {
            // The failure is only logged, and domains remains the empty list created above, so the
            // tab shows an empty tree instead of passing the error on.
            Log.logger(ModelConfigDomainsToolboxTab.class).error(
                    "Retrieving the model domains failed. " + e.getMessage(), e);
        }

        return new ConfigToolboxRoot(domains);
    }

    protected void updateToolboxContent() {
        // Expanded elements and selection are captured before the input is replaced, because
        // setInput rebuilds the tree and would otherwise collapse it and drop the selection.
        Object[] expObj = viewer.getExpandedElements();
        ISelection selection = viewer.getSelection();
        viewer.setInput(fillToolbox());
        contentProvider.setConfig(config, objectPool);
        viewer.setExpandedElements(expObj);
        viewer.setSelection(selection, true);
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
        // we have got a modified object, this can contain really be either
        // the config where we find out information on objectPool from or a baseline
        // on which we might have changed the used state
        if (object.equals(config)) {
            updateToolboxContent();
        } else if (object instanceof BaselineTO) {
            viewer.refresh(object);
        }
    }
}
