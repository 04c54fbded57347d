/*
 * Null-safe open check for projects: null yields false rather than a NullPointerException.
 */
package de.vw.exam.client.utilities.util.project;

import org.eclipse.core.resources.IProject;

/** Helpers for workspace projects. */
public final class ProjectHelper {

    private ProjectHelper() {
    }

    public static boolean isOpen(IProject project) {
        return project != null && project.isOpen();
    }
}
