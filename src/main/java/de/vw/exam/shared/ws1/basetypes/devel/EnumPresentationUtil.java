/*
 * Turns an ElementKind constant name into display text by splitting it at underscores.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

public final class EnumPresentationUtil {

    private EnumPresentationUtil() {
    }

    /** The kind's words, capitalized: MODEL_CONFIGURATION gives "Model Configuration". */
    public static String getEnglishText(ElementKind kind) {
        StringBuilder b = new StringBuilder();
        for (String w : kind.name().split("_")) {
            // Keeps each word's first letter, lower-cases the rest and puts a space before every
            // word but the first, so TEST_LOGIC gives "Test Logic".
            b.append(b.length() > 0 ? " " : "").append(w.charAt(0)).append(w.substring(1).toLowerCase());
        }
        return b.toString();
    }
}
