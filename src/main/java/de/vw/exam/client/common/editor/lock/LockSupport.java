/*
 * Builds an editor title that shows whether the object can be edited and who holds its lock.
 */
package de.vw.exam.client.common.editor.lock;

import de.vw.exam.client.utilities.util.util.DateTimeTools;

import java.util.Date;

/** The editor name that tells the user whether the object can be edited and who holds its lock. */
public final class LockSupport {

    private LockSupport() {
    }

    /**
     * The name with " [read-only]" when it cannot be edited, else with the lock holder when another
     * user holds the lock (and since when, if known).
     */
    public static String calculateName(String name, boolean canEdit, String lockedBy, boolean lockedByMe,
            Date lockedSince) {
        // Read-only takes precedence over any lock.
        if (!canEdit) {
            return name + " [read-only]";
        }
        // For example, ("Cfg", true, "u1", false, null) gives "Cfg [locked by u1]"; a lock held by
        // the current user leaves the name plain.
        if (lockedBy != null && !lockedByMe) {
            return name + " [locked by " + lockedBy
                    + (lockedSince != null ? " since " + DateTimeTools.getFormattedDateTime(lockedSince) : "") + "]";
        }
        return name;
    }
}
