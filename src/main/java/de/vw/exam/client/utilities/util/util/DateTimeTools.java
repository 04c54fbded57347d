/*
 * Formats a date with date and time in the default locale and time zone; a new DateFormat per call
 * avoids sharing one formatter between threads.
 */
package de.vw.exam.client.utilities.util.util;

import java.text.DateFormat;
import java.util.Date;

/** Formatting of dates for display. */
public final class DateTimeTools {

    private DateTimeTools() {
    }

    /** Date and time in the default locale's medium format. */
    public static String getFormattedDateTime(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(date);
    }
}
