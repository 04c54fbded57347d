/*
 * Registers the client's colours in the shared JFace colour registry on first use and returns the
 * registry's Color for a key.
 */
package de.vw.exam.client.utilities.util.color;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/** The named colours of the client, kept in the JFace colour registry. */
public final class ColorHelper {

    public static final String COLOR_BROWN = "COLOR_BROWN";
    public static final String COLOR_GREY = "COLOR_GREY";

    private ColorHelper() {
    }

    public static Color get(String key) {
        ColorRegistry registry = JFaceResources.getColorRegistry();
        // Both colours are put in one step, so checking COLOR_BROWN alone tells whether the pair
        // is registered.
        if (!registry.hasValueFor(COLOR_BROWN)) {
            registry.put(COLOR_BROWN, new RGB(222, 196, 160));
            registry.put(COLOR_GREY, new RGB(220, 220, 220));
        }
        return registry.get(key);
    }
}
