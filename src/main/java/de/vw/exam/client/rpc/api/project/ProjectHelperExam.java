/*
 * Links the server to workspace projects: a project counts as the server's when it is open and
 * carries NATURE_ID, and the default project is the one whose name the connected server reports.
 */
package de.vw.exam.client.rpc.api.project;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;

import java.rmi.RemoteException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

/**
 * Finds the workspace projects of the server.
 */
public final class ProjectHelperExam {

    public static final String NATURE_ID = "de.vw.exam.client.administration.configuration.examnature";

    private ProjectHelperExam() {
    }

    public static boolean hasEXAMProjectNature(IProject project) {
        try {
            // isOpen is tested first, so hasNature is never asked about a closed project; any
            // CoreException still counts as no nature.
            return project.isOpen() && project.hasNature(NATURE_ID);
        } catch (CoreException e) {
            return false;
        }
    }

    /** The workspace project named by the server, or null without a server. */
    public static IProject getDefaultEXAMProject() {
        ExamServer server = ExamServerRepo.INSTANCE.getSafe();
        if (server == null) {
            return null;
        }
        try {
            // getProject only builds a handle, so the returned project need not exist or be open.
            return ResourcesPlugin.getWorkspace().getRoot().getProject(server.getProjectName());
        } catch (RemoteException | ExamException e) {
            return null;
        }
    }
}
