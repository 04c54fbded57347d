/*
 * Builds a display name with null name parts read as empty; first null and last "Smith" give
 * "Smith" after trim, both missing fall back to getName.
 */
package de.vw.exam.shared.ws1.authorization.devel;

import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.util.Objects;

public final class UsernameUtil {

    private UsernameUtil() {
    }

    /** "First Last", or the login name when the user has neither. */
    public static String getFullName(UserBrowserTO user) {
        String full = (Objects.toString(user.getFirstName(), "") + " " + Objects.toString(user.getLastName(), "")).trim();
        return full.isEmpty() ? user.getName() : full;
    }
}
