/*
 * Text helpers that accept loosely typed input. Amounts and rates are parsed through toBigDecimal,
 * the package-wide parser that FilterParamsUtil and STextUtils also rely on, and the masking
 * methods return "" for null. Number output always goes through BigDecimal.toPlainString, so
 * results never contain an exponent.
 */
package com.melletra.m.tools;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

/**
 * Text helpers: plain decimal formatting of amounts and rates, masking of phone, card and ID
 * numbers, input clean-up.
 */
public class StringUtils {

    /**
     * @return value (a number or numeric text) with two decimals, for example 1234.5 -&gt;
     * "1234.50"; "0.00" when it is no number
     */
    public static String formatDecimal(Object value) {
        return formatDecimal(value, 2);
    }

    /**
     * @return value (a number or numeric text) rounded half-up to scale decimals, for example
     * ("8.125", 2) -&gt; "8.13"; zero with that scale when it is no number
     */
    public static String formatDecimal(Object value, int scale) {
        BigDecimal number = toBigDecimal(value);
        if (number == null) {
            number = BigDecimal.ZERO;
        }
        // A negative scale rounds to tens or hundreds: (1234, -1) gives "1230".
        return number.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * @return value as a plain number text without exponent or rounding, for example 1.0E7 -&gt;
     * "10000000"; "0" when it is no number (so the result always parses)
     */
    public static String toPlainString(Object value) {
        BigDecimal number = toBigDecimal(value);
        // stripTrailingZeros drops trailing fraction zeros, so "10.500" gives "10.5". For 1.0E7
        // the parse gives 1.0E+7, stripping makes it 1E+7, and toPlainString writes out
        // "10000000".
        return number == null ? "0" : number.stripTrailingZeros().toPlainString();
    }

    /**
     * @return value rounded down to a whole number
     */
    public static double roundDown(double value) {
        return Math.floor(value);
    }

    /**
     * @return the whole part of value (a number or numeric text), 0 when it is no number
     */
    public static int toInt(Object value) {
        BigDecimal number = toBigDecimal(value);
        // Truncates toward zero like FilterParamsUtil.toInt, but with 0 fixed as the default.
        return number == null ? 0 : number.intValue();
    }

    /**
     * @return value, or defaultValue when value is null or empty
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * @return text without any whitespace ("6222 0200 1234" -&gt; "622202001234"); "" for null
     */
    public static String removeSpaces(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }

    /**
     * @return phone with the middle four digits hidden, "13812345678" -&gt; "138****5678"; shorter
     * text unchanged ("" for null)
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Shorter text is returned untouched; longer text keeps everything from index 7 on, so
        // only positions 3 to 6 are replaced.
        if (phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * @return the last four digits of a card number ("" for null)
     */
    public static String getCardTail(String cardNo) {
        String digits = removeSpaces(cardNo);
        // Whitespace is removed first; a number of four or fewer digits comes back whole.
        return digits.length() <= 4 ? digits : digits.substring(digits.length() - 4);
    }

    /**
     * @return the card number for a bank line, "(尾号1234)"
     */
    public static String formatCardNo(String cardNo) {
        return "(尾号" + getCardTail(cardNo) + ")";
    }

    /**
     * @return an ID card number with all but the first four and last four characters hidden
     * ("" for null)
     */
    public static String maskIdCard(String idCard) {
        if (idCard == null) {
            return "";
        }
        if (idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 4));
        // One star per hidden character keeps the length, so an 18-character ID shows four
        // characters, ten stars and four characters. Text of eight or fewer characters was already
        // returned unmasked.
        for (int i = 4; i < idCard.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(idCard.substring(idCard.length() - 4)).toString();
    }

    /**
     * @return text URL-encoded as UTF-8 ("" for null)
     */
    public static String urlEncode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // URLEncoder does form encoding, so a space becomes "+" rather than "%20".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    /** Numbers and numeric text (thousands commas allowed); null otherwise. */
    static BigDecimal toBigDecimal(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        // Floating values go through Double.toString, so 0.1 parses as 0.1 instead of the long
        // binary expansion that new BigDecimal(0.1) gives. NaN and infinities have no decimal form
        // and count as no number.
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : new BigDecimal(Double.toString(d));
        }
        if (value instanceof Number) {
            // Other Number types are read through longValue, so integer types keep their exact
            // value while any fraction is dropped.
            return new BigDecimal(((Number) value).longValue());
        }
        // Commas are removed before parsing, so "1,234.5" reads as 1234.5. Surrounding spaces are
        // trimmed, and empty or non-numeric text such as "abc" yields null.
        String text = String.valueOf(value).replace(",", "").trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
