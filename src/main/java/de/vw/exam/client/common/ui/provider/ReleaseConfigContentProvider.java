/*
 * Extends the browser tree so that projects have release configurations as children. The default
 * EXAM project loads them from the server on every getChildren call, and every other project gets
 * none. Elements that are not projects are handled by the superclass.
 */
package de.vw.exam.client.common.ui.provider;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.Set;

import org.eclipse.core.resources.IProject;

/**
 * Tree of the workspace's projects with the release configurations of the server's project.
 */
public class ReleaseConfigContentProvider extends BrowserWorkbenchAdapterContentProvider {

    public ReleaseConfigContentProvider(Set<ElementKind> filter, boolean includeInvalidProjects) {
        super(filter, includeInvalidProjects);
    }

    @Override
    public Object[] getChildren(Object element) {
        if (!(element instanceof IProject)) {
            return super.getChildren(element);
        }
        if (element.equals(ProjectHelperExam.getDefaultEXAMProject())) {
            try {
                return ExamServerRepo.INSTANCE.srv().modelcfg().getReleaseConfigs().toArray();
            } catch (RemoteException | ExamException e) {
                // A server failure is logged, and the project then shows no children instead of
                // raising an error.
                Log.logger(this).error("Loading the release configurations failed. " + e.getMessage(), e);
            }
        }
        // Reached both for any other project and after a failed load.
        return new Object[0];
    }

    @Override
    public Object getParent(Object element) {
        // Release configurations always name the default project as their parent, which matches
        // where getChildren placed them.
        return element instanceof ReleaseConfigurationTO ? ProjectHelperExam.getDefaultEXAMProject()
                : super.getParent(element);
    }
}
