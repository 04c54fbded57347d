/*
 * Caches images in the shared JFace image registry, keyed by the descriptor's path:
 * getImageDescriptor registers a file-based descriptor on first use, and getImage relies on that
 * registration before asking the registry for the Image.
 */
package de.vw.exam.client.utilities.util.image;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

/** Turns {@link ExamImageDescriptor}s into JFace descriptors and cached SWT images. */
public final class ImageHelper {

    private ImageHelper() {
    }

    /** The descriptor of the image in this plug-in; null for null. */
    public static ImageDescriptor getImageDescriptor(ExamImageDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        ImageRegistry registry = JFaceResources.getImageRegistry();
        ImageDescriptor result = registry.getDescriptor(descriptor.getPath());
        if (result == null) {
            // The leading slash resolves the path from the classpath root instead of ImageHelper's
            // package.
            result = ImageDescriptor.createFromFile(ImageHelper.class, "/" + descriptor.getPath());
            registry.put(descriptor.getPath(), result);
        }
        return result;
    }

    /** The shared image, created once and disposed with the display; null for null. */
    public static Image getImage(ExamImageDescriptor descriptor) {
        if (descriptor == null) {
            return null;
        }
        // Called for its side effect: it makes sure a descriptor sits under the path, from which
        // the registry creates the Image on first get.
        getImageDescriptor(descriptor);
        return JFaceResources.getImageRegistry().get(descriptor.getPath());
    }
}
