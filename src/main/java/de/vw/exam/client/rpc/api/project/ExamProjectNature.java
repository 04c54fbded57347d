/*
 * Eclipse project nature whose configure and deconfigure do nothing; it only keeps the project
 * Eclipse assigns through setProject and returns it from getProject.
 */
package de.vw.exam.client.rpc.api.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature of the server's project; it adds no builders.
 */
public class ExamProjectNature implements IProjectNature {

    private IProject project;

    @Override
    public void configure() {
    }

    @Override
    public void deconfigure() {
    }

    @Override
    public IProject getProject() {
        return project;
    }

    @Override
    public void setProject(IProject project) {
        this.project = project;
    }
}
