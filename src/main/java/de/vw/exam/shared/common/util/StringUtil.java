/*
 * String helpers; isEmpty treats null like "", while a blank " " counts as non-empty.
 */
package de.vw.exam.shared.common.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
