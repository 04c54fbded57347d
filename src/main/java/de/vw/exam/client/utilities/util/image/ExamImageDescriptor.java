/*
 * Immutable wrapper of a plug-in-relative image path; ImageHelper uses the path both to load the
 * file and as registry key.
 */
package de.vw.exam.client.utilities.util.image;

/** An image of the client: a path inside the plug-in, turned into images by {@link ImageHelper}. */
public final class ExamImageDescriptor {

    private final String path;

    public ExamImageDescriptor(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return path;
    }
}
