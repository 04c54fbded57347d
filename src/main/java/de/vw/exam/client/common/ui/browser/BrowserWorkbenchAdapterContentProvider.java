/*
 * Supplies the tree of a browser rooted in the workspace. Below the root it lists projects. For
 * projects and packages it asks ObjectGetChildrenBase for model children of the filter's kinds,
 * and for branches it loads baselines from the server; every other element is a leaf.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.adapter.ObjectGetChildrenBase;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * Tree of the workspace: projects, the model elements of the filter's kinds, and the baselines of branches.
 */
public class BrowserWorkbenchAdapterContentProvider implements ITreeContentProvider {

    private final Set<ElementKind> filter;
    private final boolean includeInvalidProjects;

    /**
     * @param filter kinds of the model elements shown
     * @param includeInvalidProjects whether closed projects and projects without the nature are shown
     */
    public BrowserWorkbenchAdapterContentProvider(Set<ElementKind> filter, boolean includeInvalidProjects) {
        this.filter = filter;
        this.includeInvalidProjects = includeInvalidProjects;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // The input is the root; with the workspace root as input, the top level is its projects.
        return getChildren(inputElement);
    }

    @Override
    public Object[] getChildren(Object element) {
        if (element instanceof IWorkspaceRoot) {
            List<IProject> projects = new ArrayList<IProject>();
            for (IProject project : ((IWorkspaceRoot) element).getProjects()) {
                // When includeInvalidProjects is false, a project must be open and have the EXAM
                // nature to appear.
                if (includeInvalidProjects
                        || (ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project))) {
                    projects.add(project);
                }
            }
            return projects.toArray();
        }
        if (element instanceof IProject || element instanceof PackageTO) {
            return new ObjectGetChildrenBase().getMCChildren(element, filter);
        }
        if (element instanceof BranchTO) {
            try {
                // Each call is a server round trip, even when the viewer only asks hasChildren.
                return ExamServerRepo.INSTANCE.srv().modelcfg()
                        .getBaselines(((BranchTO) element).getId(), null, null, false).toArray();
            } catch (RemoteException | ExamException e) {
                // A failed load is logged, and the branch then shows no children.
                Log.logger(this).error("Loading the baselines of " + element + " failed. " + e.getMessage(), e);
            }
        }
        return new Object[0];
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof IProject) {
            return ((IProject) element).getParent();
        }
        if (element instanceof PackageTO) {
            // Every package reports the default EXAM project as its parent, whichever project
            // listed it.
            return ProjectHelperExam.getDefaultEXAMProject();
        }
        // Branches, baselines and all other elements report no parent.
        return null;
    }

    @Override
    public boolean hasChildren(Object element) {
        // Builds the full list of children only to test whether it is empty; for a branch this
        // loads its baselines.
        return getChildren(element).length > 0;
    }
}
