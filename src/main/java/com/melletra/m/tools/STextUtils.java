/*
 * Formats amount text with grouping separators while leaving its decimal digits untouched. Also
 * checks typed phone numbers, digit strings and email addresses against precompiled patterns.
 */
package com.melletra.m.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Display formatting of amounts with thousands separators, and checks of typed text.
 */
public class STextUtils {

    /**
     * Eleven digits: a 1, then 3 to 9, then nine more digits; callers' input is trimmed before
     * matching.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Adds thousands separators to an amount and keeps its decimals as given, for example
     * "1234567.5" -&gt; "1,234,567.5". Text that is no number is returned as it is ("" for
     * null).
     */
    public static String formatAmount(Object amount) {
        if (amount == null) {
            return "";
        }
        String text = String.valueOf(amount).trim();
        BigDecimal number = StringUtils.toBigDecimal(text);
        if (number == null) {
            return text;
        }
        // toPlainString keeps the scale and writes out exponents, so "1000.00" keeps its ".00" and
        // "1e3" becomes "1000".
        String plain = number.toPlainString();
        boolean negative = plain.startsWith("-");
        // The sign is cut off before grouping because BigDecimal has no negative zero: for "-0.5"
        // the integer part "0" would otherwise group to "0" and the minus would be lost.
        if (negative) {
            plain = plain.substring(1);
        }
        int point = plain.indexOf('.');
        String integer = point < 0 ? plain : plain.substring(0, point);
        String decimals = point < 0 ? "" : plain.substring(point);
        // For example, "-1234567.5" gives the integer part "1234567", grouped as "1,234,567", and
        // the result "-1,234,567.5".
        String grouped = new DecimalFormat("#,##0").format(new BigDecimal(integer));
        return (negative ? "-" : "") + grouped + decimals;
    }

    /**
     * @return whether text is a mainland mobile number (11 digits starting with 1)
     */
    public static boolean isMobileNumber(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    /**
     * @return whether text is made of digits only (and not empty)
     */
    public static boolean isNumeric(String text) {
        // Unlike the phone and email checks, this one does not trim, so " 12" is rejected.
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }
}
