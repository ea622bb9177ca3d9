/*
 * Formats a date with the given pattern, building a new SimpleDateFormat on every call.
 */
package com.lorvivia.solarhelpscout.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    public static String format(String pattern, Date date) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
