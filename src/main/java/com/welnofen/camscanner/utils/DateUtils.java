package com.welnofen.camscanner.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stores utility methods for {@link Date} values
 */
public class DateUtils {
    /**
     * Expects a full month name in the default locale. Returns 0 on any failure, which equals the
     * epoch.
     */
    public static long parseDateString(String dateString) {
        long time = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        try {
            Date date = formatter.parse(dateString);
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static String formatShortDate(String dateString) {
        SimpleDateFormat dtFormat = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // Date(String) throws IllegalArgumentException on text it cannot parse, and that is not
        // caught here.
        return dtFormat.format(new Date(dateString));
    }

    public static String formatDate(long time) {
        String dateString = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            dateString = formatter.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Uses the default locale. An invalid pattern returns "".
     */
    public static String formatDateWithPattern(long time, String pattern) {
        String dateString = "";
        try {
            SimpleDateFormat simpDate;
            simpDate = new SimpleDateFormat(pattern);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            dateString = simpDate.format(calendar.getTime());
        } catch (Exception e) { }
        return dateString;
    }
}
