/*
 * Supplies the tree content for the model-configuration browser and switches between a flat and a
 * grouped layout. The workspace root yields projects. In flat mode, an open project with the EXAM
 * nature yields every configuration of all its groups in one list. In hierarchical mode it yields
 * groups, and each group yields its configurations. The mode lives in isFlat: it is read from a
 * toggle command's state in the constructor and updated by handleStateChange, which then reloads
 * the view from the workspace root, and the listener added in the constructor is removed in
 * dispose.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser;

import de.vw.exam.client.common.adapter.ExamAdapterManager;
import de.vw.exam.client.common.adapter.IFilteredWorkbenchAdapter;
import de.vw.exam.client.common.adapter.IWorkspaceRootAdapter;
import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.dialog.configuration.ModelConfigContentProvider;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.IStateListener;
import org.eclipse.core.commands.State;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Content provider of the mc-browser view.
 */
public class ModelConfigBrowserViewContentProvider extends ModelConfigContentProvider implements IStateListener {

	/**
	 * The constructor and dispose both look up this command's toggle state, so the listener is
	 * added to and removed from the same State.
	 */
	private static final String COMMAND_ID = "command.administration.configuration.toggleViewMode.nonRestricted";

	/**
	 * View reloaded from the workspace root when the mode flips or refreshViewer is called.
	 */
	private BasicBrowserView view;
	/**
	 * Chooses the layout in getChildrenImpl, hasChildren and getParent alike, so all three must
	 * agree on its meaning.
	 */
	protected boolean isFlat;

	/**
	 * Concatenates the configurations of each group in list order; for example, groups with 2 and
	 * 3 configurations yield a list of 5, and the groups themselves are dropped.
	 */
	private static List<? extends Object> getFlat(List<MCModelConfigGroupTO> configGroups) {
		List<ModelConfigBrowserTO> configs = new ArrayList<ModelConfigBrowserTO>();
		for (MCModelConfigGroupTO group : configGroups) {
			configs.addAll(group.getConfigs());
		}
		return configs;
	}

	private static List<? extends Object> getFlatChildren(Object element) {
		List<MCModelConfigGroupTO> mcs = loadModelConfigurations(element);

		// A null or empty result from loadModelConfigurations gives an empty list rather than
		// null.
		if (mcs != null && !mcs.isEmpty()) {
			return getFlat(mcs);
		} else {
			return Collections.emptyList();
		}

	}

	public ModelConfigBrowserViewContentProvider(BasicBrowserView view) {

		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = service.getCommand(COMMAND_ID);
		State state = command.getState(RegistryToggleState.STATE_ID);
		// the toggle state means "non-restricted" (hierarchical), so flat mode is its negation
		this.isFlat = state.getValue() == null ? false : !(Boolean) state.getValue();
		state.addListener(this);
		this.view = view;
	}

	@Override
	public void dispose() {
		ICommandService service = PlatformUI.getWorkbench().getService(ICommandService.class);
		Command command = service.getCommand(COMMAND_ID);
		State state = command.getState(RegistryToggleState.STATE_ID);
		state.removeListener(this);
		super.dispose();
	}

	@Override
	public List<? extends Object> getChildrenImpl(Object element) {
		if (element instanceof IWorkspaceRoot) {
			// The root is handled before the mode check, so both layouts show the same projects.
			return Arrays.asList(loadProjects((IWorkspaceRoot) element));
		} else {
			if (isFlat) {
				if (element instanceof IProject) {
					IProject project = (IProject) element;
					// Closed projects and projects without the EXAM nature get no children, though
					// hasChildren still reports true for them.
					if (ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project)) {

						return getFlatChildren(element);
					} else {
						return Collections.emptyList();
					}
				}
			} else {
				if (element instanceof IProject) {
					IProject project = (IProject) element;
					if (ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project)) {

						return getHierarchicalChildren(element);
					} else {
						return Collections.emptyList();
					}
				} else if (element instanceof MCModelConfigGroupTO) {
					return ((MCModelConfigGroupTO) element).getConfigs();
				}
			}
			// Any other element, including every configuration in flat mode, is a leaf.
			return Collections.emptyList();
		}
	}

	@Override
	public void handleStateChange(State state, Object oldValue) {
		boolean newVal = (Boolean) state.getValue();
		// Acts only when isFlat is out of step with the new value: isFlat true with a toggle value
		// of true means grouped was chosen, so isFlat becomes false and the whole tree reloads
		// from the root, while a value already in step causes no refresh.
		if (this.isFlat == newVal) {
			this.isFlat = !newVal;

			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

			view.callViewerContentsChanged(root);

		}
	}

	@Override
	public void refreshViewer() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

		view.callViewerContentsChanged(root);
	}

	@Override
	public boolean hasChildren(Object element) {
		// Projects always report children so they can be expanded; getChildrenImpl decides whether
		// anything is actually there.
		if (element instanceof IProject)
			return true;

		// In flat mode only projects have children.
		if (isFlat)
			return false;

		if (element instanceof MCModelConfigGroupTO)
			return true;

		if (element instanceof ModelConfigBrowserTO)
			return false;

		return false;

	}

	private Object[] loadProjects(final IWorkspaceRoot element) {
		// Projects come from the filtered workbench adapter; if the root's adapter is not a
		// workspace-root adapter, no projects are shown.
		IFilteredWorkbenchAdapter<?> adapter = (IFilteredWorkbenchAdapter) getAdapter(element);
		if (adapter instanceof IWorkspaceRootAdapter) {
			return ((IWorkspaceRootAdapter) adapter).getChildren(element, Collections.emptySet(), true, false);
		} else {
			return Empty.NO_OBJECT;
		}
	}

	@Override
	public Object getParent(Object element) {

		// In flat mode every element, whatever its type, reports the default EXAM project as its
		// parent.
		if (isFlat)
			return ProjectHelperExam.getDefaultEXAMProject();

		if (element instanceof MCModelConfigGroupTO)
			return ProjectHelperExam.getDefaultEXAMProject();

		if (element instanceof ModelConfigBrowserTO) {
			String groupName = ((ModelConfigBrowserTO) element).getGroup();

			// A configuration with a group name gets a new group object that carries only that
			// name; an unnamed one sits directly under the default project.
			if (groupName != null && !groupName.isEmpty()) {
				MCModelConfigGroupTO group = VersionControlMeta.FACTORY.createMCModelConfigGroupTO();
				group.setName(groupName);
				return group;
			}

			return ProjectHelperExam.getDefaultEXAMProject();
		}
		return super.getParent(element);
	}

	/**
	 * Looks up the filtered workbench adapter for the element through the adapter manager and
	 * returns it typed as a plain workbench adapter.
	 */
	protected IWorkbenchAdapter getAdapter(final Object element) {
		return (IWorkbenchAdapter) ExamAdapterManager.getAdapter(element, IFilteredWorkbenchAdapter.class);
	}
}
