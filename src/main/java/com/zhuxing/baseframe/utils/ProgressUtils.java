package com.zhuxing.baseframe.utils;

import android.app.Dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the records ("yyyy-MM-dd", with or without a time, or milliseconds) by day, and the progress
 * dialog of the base library.
 */
public class ProgressUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static Dialog progressDialog;

    /** The day of the date, as "yyyy-MM-dd"; "" when it can't be read. */
    public static String formatDate(String dateTime) {
        Date date = parse(dateTime);
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isSameDay(String first, String second) {
        String day = formatDate(first);
        return !day.isEmpty() && day.equals(formatDate(second));
    }

    /** True when the first date is earlier than the second. */
    public static boolean isBefore(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        return a != null && b != null && a.before(b);
    }

    /** True when the first date is later than the second. */
    public static boolean isAfter(String first, String second) {
        Date a = parse(first);
        Date b = parse(second);
        return a != null && b != null && a.after(b);
    }

    /** Closes the progress dialog of the base library, if one is showing. */
    public static void dismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d{10,}")) {
            return new Date(Long.parseLong(value));
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
