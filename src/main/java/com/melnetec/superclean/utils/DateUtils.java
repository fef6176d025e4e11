/*
 * Formats epoch milliseconds with the caller's pattern in the default locale, using a new
 * SimpleDateFormat per call so no formatter is shared between threads.
 */
package com.melnetec.superclean.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String PATTERN_DATE = "yyyy-MM-dd";

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
