/*
 * Resolves adapters. An element that already is of the requested type is returned as it is. For
 * the workbench adapter types, the workspace root maps to a shared root adapter, and projects and
 * packages map to a shared container adapter. Everything else goes to the platform's adapter
 * manager. The container adapter loads its children from the server through ObjectGetChildrenBase.
 */
package de.vw.exam.client.common.adapter;

import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * Finds adapters: the workbench adapters of the workspace root, of projects and of packages, else
 * those of the platform's adapter manager.
 */
public final class ExamAdapterManager {

    /**
     * Shared by all callers; the adapters hold no state, so one instance of each serves every
     * element.
     */
    private static final WorkspaceRootAdapter ROOT = new WorkspaceRootAdapter();
    private static final ContainerAdapter CONTAINER = new ContainerAdapter();

    private ExamAdapterManager() {
    }

    /** The adapter of the element to the type, or null. */
    public static Object getAdapter(Object element, Class<?> type) {
        if (type.isInstance(element)) {
            return element;
        }
        // Both types get the same adapters, because each of them implements
        // IFilteredWorkbenchAdapter, which extends IWorkbenchAdapter.
        if (type == IFilteredWorkbenchAdapter.class || type == IWorkbenchAdapter.class) {
            if (element instanceof IWorkspaceRoot) {
                return ROOT;
            }
            if (element instanceof IProject || element instanceof PackageTO) {
                return CONTAINER;
            }
        }
        // Can be null when no adapter is registered for the element and type.
        return Platform.getAdapterManager().getAdapter(element, type);
    }

    private static final class WorkspaceRootAdapter implements IWorkspaceRootAdapter {

        @Override
        public Object[] getChildren(IWorkspaceRoot root, Collection<String> excludedNames, boolean includeInvalidProjects,
                boolean includeHiddenProjects) {
            List<IProject> result = new ArrayList<>();
            for (IProject project : root.getProjects()) {
                // Valid means open and carrying the nature. A project is listed when its name is
                // not excluded, when it is valid or invalid projects are asked for, and when it is
                // not hidden or hidden projects are asked for.
                boolean valid = ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project);
                if (!excludedNames.contains(project.getName()) && (valid || includeInvalidProjects)
                        && (!project.isHidden() || includeHiddenProjects)) {
                    result.add(project);
                }
            }
            return result.toArray();
        }

        @Override
        public Object[] getChildren(IWorkspaceRoot root, Set<ElementKind> hiddenKinds) {
            // hiddenKinds is ignored for the root: the result is all projects except hidden ones,
            // invalid ones included.
            return getChildren(root, Collections.emptySet(), true, false);
        }

        @Override
        public Object[] getChildren(Object o) {
            // The plain IWorkbenchAdapter call casts its argument, so the element must be a
            // workspace root.
            return getChildren((IWorkspaceRoot) o, Collections.emptySet(), true, false);
        }

        @Override
        public ImageDescriptor getImageDescriptor(Object object) {
            return null;
        }

        @Override
        public String getLabel(Object o) {
            // The root has no label, icon or parent of its own.
            return "";
        }

        @Override
        public Object getParent(Object o) {
            return null;
        }
    }

    /** The project (its packages) and packages (their model domains). */
    private static final class ContainerAdapter implements IFilteredWorkbenchAdapter<Object> {

        @Override
        public Object[] getChildren(Object element, Set<ElementKind> hiddenKinds) {
            // A new helper on each call, and each call asks the server again.
            return new ObjectGetChildrenBase().getChildren(element, hiddenKinds);
        }

        @Override
        public Object[] getChildren(Object o) {
            return getChildren(o, Collections.emptySet());
        }

        @Override
        public ImageDescriptor getImageDescriptor(Object object) {
            return null;
        }

        @Override
        public String getLabel(Object o) {
            // Only projects and PackageTO objects are given this adapter, so anything that is not
            // a project is treated as a package.
            return o instanceof IProject ? ((IProject) o).getName() : ((PackageTO) o).getNameText();
        }

        @Override
        public Object getParent(Object o) {
            // A package's parent is the default project; a project's parent is the workspace root.
            return o instanceof IProject ? ((IProject) o).getParent() : ProjectHelperExam.getDefaultEXAMProject();
        }
    }
}
