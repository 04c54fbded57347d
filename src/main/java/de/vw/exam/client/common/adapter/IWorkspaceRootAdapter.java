package de.vw.exam.client.common.adapter;

import java.util.Collection;

import org.eclipse.core.resources.IWorkspaceRoot;

/** The adapter of the workspace root; its children are the projects. */
public interface IWorkspaceRootAdapter extends IFilteredWorkbenchAdapter<IWorkspaceRoot> {

    /**
     * The projects of the root, without those named in excludedNames; invalid projects (closed or
     * without the EXAM nature) and hidden ones only when asked for.
     */
    Object[] getChildren(IWorkspaceRoot root, Collection<String> excludedNames, boolean includeInvalidProjects,
            boolean includeHiddenProjects);
}
