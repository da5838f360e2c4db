/*
 * Turns server date values into display text. parse first treats an all-digit value as an epoch
 * timestamp, then tries the text patterns from most to least detailed, and formatDate prints the
 * result with the caller's pattern. Values that fit neither form pass through unchanged.
 */
package com.melletra.m.tools;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the dates that the server sends as millisecond timestamps (or as date text).
 */
public class DateUtils {

    /**
     * Order matters: SimpleDateFormat.parse ignores trailing text, so trying "yyyy-MM-dd" first
     * would accept a full date-time and drop its time.
     */
    private static final String[] INPUT_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * @return value as "yyyy-MM-dd"
     */
    public static String formatDate(String value) {
        return formatDate(value, "yyyy-MM-dd");
    }

    /**
     * @return value as "yyyy-MM-dd HH:mm"
     */
    public static String formatDateTime(String value) {
        return formatDate(value, "yyyy-MM-dd HH:mm");
    }

    /**
     * Formats value, a timestamp in milliseconds (10 digits: seconds) or a date text such as
     * "2017-03-05 14:20:00", with pattern. Returns "" for null or empty text and the text itself
     * when it is no date.
     */
    public static String formatDate(String value, String pattern) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Trimmed only for parsing; unparseable input comes back untrimmed.
        Date date = parse(value.trim());
        if (date == null) {
            return value;
        }
        // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses the
        // device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * @return whether today is Monday to Friday on the device's calendar
     */
    public static boolean isLocalWeekDay() {
        // Uses the device's default calendar and time zone, not the server's.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return day != Calendar.SATURDAY && day != Calendar.SUNDAY;
    }

    private static Date parse(String value) {
        // Only unsigned digits match, so a negative number goes on to the patterns, fails, and is
        // returned as text.
        if (value.matches("\\d+")) {
            long time = Long.parseLong(value);
            // Values of up to 10 digits are read as seconds and multiplied by 1000, and longer
            // ones as milliseconds; more than 19 digits overflows parseLong, which throws
            // NumberFormatException.
            return new Date(value.length() <= 10 ? time * 1000 : time);
        }
        for (String pattern : INPUT_PATTERNS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                // Strict parsing rejects out-of-range fields such as month 13 instead of rolling
                // them over.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
