/*
 * Base of the model domain browsers. createPartControl activates the subclass's context, builds
 * the tree, and adds a viewer filter that hides the kinds in the shared FILTERED_KINDS set while
 * the toggle command's state is true. Toggling that command fires handleStateChange, which
 * refreshes the tree so the filter runs again; toggleFiltered changes which kinds the filter
 * hides. Element deletions and changes to domains, branches and baselines also refresh the whole
 * tree. dispose removes the listeners.
 */
package de.vw.exam.client.common.browser;

import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.client.rpc.api.notifications.ElementChangedEvent;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.IElementChangedListener;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.IStateListener;
import org.eclipse.core.commands.State;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.handlers.RegistryToggleState;

/**
 * Browser of model domains. It activates its context, follows object and element changes, and
 * hides the element kinds chosen in the filter menu while its toggle-filter command is on. Its selection can be
 * dragged as a local selection.
 */
public abstract class DomainBrowserView extends BasicBrowserView
        implements IObjectChangedListener, IElementChangedListener, IStateListener {

    /** The kinds offered in the filter menu. */
    public static final List<ElementKind> FILTERABLE_KINDS = List.of(ElementKind.TEST_LOGIC, ElementKind.LIBRARY,
            ElementKind.DOMAIN_BASELINE, ElementKind.BACKUP_BASELINE, ElementKind.RELEASE_BASELINE);

    /** The kinds chosen in the filter menu, shared by the domain browsers. */
    private static final Set<ElementKind> FILTERED_KINDS = EnumSet.of(ElementKind.BACKUP_BASELINE,
            ElementKind.RELEASE_BASELINE);

    /** Kinds the content provider lists below projects and packages; it adds the model domains itself. */
    protected final EnumSet<ElementKind> filter = EnumSet.of(ElementKind.PACKAGE);

    /**
     * The toggle command's state, read by the viewer filter on each refresh and listened to for
     * changes.
     */
    private State toggleState;

    public DomainBrowserView() {
        // Registered in the constructor and removed in dispose.
        ElementChangedNotifier.addElementChangedListener(this);
    }

    protected abstract String getContextId();

    protected abstract String getToggleFilterCommandID();

    protected abstract String getViewId();

    public static boolean isFiltered(ElementKind kind) {
        // The set is static, so all domain browsers share the choice; at first, backup and release
        // baselines are hidden.
        return FILTERED_KINDS.contains(kind);
    }

    /** Adds the kind to the filter menu's choice or removes it. */
    public static void toggleFiltered(ElementKind kind) {
        // remove returns false when the kind was not in the set, so one call both adds and
        // removes: toggling LIBRARY twice leaves the set as it was.
        if (!FILTERED_KINDS.remove(kind)) {
            FILTERED_KINDS.add(kind);
        }
    }

    @Override
    public void createPartControl(Composite parent) {
        // Activated before the tree is built, so key bindings and handlers bound to the context
        // apply to this view.
        ContextUtil.activateBranch(getSite().getService(IContextService.class), getContextId());
        super.createPartControl(parent);
        toggleState = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(getToggleFilterCommandID())
                .getState(RegistryToggleState.STATE_ID);
        // Listening to the state lets this view refresh on a toggle made anywhere, for example
        // through ToggleHandler.
        toggleState.addListener(this);
        viewer.addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer v, Object parentElement, Object element) {
                // Hides an element only when the toggle is on, the element is an ObjectTO and its
                // kind is chosen; projects and other elements always stay.
                return !(Boolean.TRUE.equals(toggleState.getValue()) && element instanceof ObjectTO
                        && isFiltered(((ObjectTO) element).getType()));
            }
        });
        // domains and baselines are dragged into the model configuration editor as a local selection
        BaseToolbox.addSelectionDrag(viewer);
    }

    /** The domain browsers install their own context menu. */
    @Override
    protected void createContextMenu() {
    }

    @Override
    public void handleStateChange(State state, Object oldValue) {
        // Any state change refreshes the tree, so the filter runs again with the new value.
        refreshViewer();
    }

    /** Updates the labels of the element. */
    protected void callViewerValuesChanged(ModelElementTO element) {
        // A null property list recomputes all labels of the element without reloading its
        // children.
        viewer.update(element, null);
    }

    @Override
    public void objectCreated(ObjectTO object) {
        refreshOnDomainObject(object);
    }

    @Override
    public void objectModified(ObjectTO object) {
        refreshOnDomainObject(object);
    }

    @Override
    public void objectDeleted(ObjectTO object) {
        refreshOnDomainObject(object);
    }

    private void refreshOnDomainObject(ObjectTO object) {
        // Only domains, branches and baselines are shown in the tree, so changes to other objects
        // cause no refresh.
        if (object instanceof ModelDomainTO || object instanceof BranchTO || object instanceof BaselineTO) {
            refreshViewer();
        }
    }

    @Override
    public void elementDeleted(ElementChangedEvent event) {
        refreshViewer();
    }

    @Override
    public String getContributorId() {
        // Id that selects the property tabs contributed for the domain browsers.
        return "de.vw.exam.client.properties.domainbrowser";
    }

    @Override
    public void dispose() {
        ObjectChangedNotifier.removeObjectChangedListener(this);
        ElementChangedNotifier.removeElementChangedListener(this);
        // null when createPartControl never got as far as reading the state.
        if (toggleState != null) {
            toggleState.removeListener(this);
        }
        super.dispose();
    }
}
