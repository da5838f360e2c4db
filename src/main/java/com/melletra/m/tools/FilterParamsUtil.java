/*
 * Reads numbers that arrive as boxed numbers or numeric text and turns them into primitives,
 * falling back to a caller's default instead of throwing, and formats amounts for display. Every
 * method sends its input through StringUtils.toBigDecimal, so all of them share its rules: null,
 * empty or non-numeric text, NaN and infinities count as no number, and commas are stripped before
 * parsing. Any rounding is done on the BigDecimal before the conversion to a primitive.
 */
package com.melletra.m.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Lenient reading of the numbers that the server sends as text (empty or broken values give the
 * default instead of an exception), and amount formatting.
 */
public class FilterParamsUtil {

    /**
     * @return value (a number or numeric text) as a double, 0 when it is no number
     */
    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    /**
     * @return value (a number or numeric text) as a double, defaultValue when it is no number
     */
    public static double toDouble(Object value, double defaultValue) {
        BigDecimal number = StringUtils.toBigDecimal(value);
        return number == null ? defaultValue : number.doubleValue();
    }

    /**
     * @return value as a double rounded half-up to scale decimals (scale 0 or less: not rounded),
     * defaultValue when it is no number
     */
    public static double toDouble(Object value, double defaultValue, int scale) {
        BigDecimal number = StringUtils.toBigDecimal(value);
        if (number == null) {
            return defaultValue;
        }
        if (scale > 0) {
            // Half-up on the decimal form, so 2.345 becomes 2.35 and -2.345 becomes -2.35: a
            // double reaches here through its shortest decimal text, not its exact binary value.
            number = number.setScale(scale, BigDecimal.ROUND_HALF_UP);
        }
        return number.doubleValue();
    }

    /**
     * @return value rounded half-up to cents
     */
    public static double roundAmount(double value) {
        return toDouble(value, 0, 2);
    }

    /**
     * @return the whole part of value (a number or numeric text), defaultValue when it is no
     * number
     */
    public static int toInt(Object value, int defaultValue) {
        BigDecimal number = StringUtils.toBigDecimal(value);
        // intValue drops the fraction toward zero, so "-3.7" gives -3, and values outside the int
        // range keep only their low 32 bits instead of being clamped.
        return number == null ? defaultValue : number.intValue();
    }

    /**
     * @return the whole part of value as a long, defaultValue when it is no number
     */
    public static long toLong(Object value, long defaultValue) {
        BigDecimal number = StringUtils.toBigDecimal(value);
        return number == null ? defaultValue : number.longValue();
    }

    /**
     * @return amount with thousands separators and two decimals, for example 12345.6 -&gt;
     * "12,345.60"; "0.00" when it is no number
     */
    public static String formatAmount(Object amount) {
        BigDecimal number = StringUtils.toBigDecimal(amount);
        if (number == null) {
            number = BigDecimal.ZERO;
        }
        // Rounding half-up before formatting fixes the mode, so 0.005 shows as "0.01" and
        // 1234567.125 as "1,234,567.13".
        return new DecimalFormat("#,##0.00").format(number.setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Total interest of a loan repaid in equal monthly instalments of principal and interest.
     *
     * @param amount     principal
     * @param annualRate yearly rate as a fraction (0.08 = 8 %)
     * @param months     number of monthly instalments
     * @return the interest, rounded half-up to cents
     */
    public static double calcIncome(double amount, double annualRate, int months) {
        // Any non-positive principal, term or rate gives 0 interest, which also keeps factor - 1
        // from being zero in the division below.
        if (amount <= 0 || months <= 0 || annualRate <= 0) {
            return 0;
        }
        double monthlyRate = annualRate / 12;
        double factor = Math.pow(1 + monthlyRate, months);
        // Annuity payment: principal times r(1+r)^n / ((1+r)^n - 1), where r is the monthly rate.
        // For example, 12000 at 0.12 over 12 months gives r = 0.01, a factor of about 1.126825 and
        // an instalment of about 1066.185.
        double instalment = amount * monthlyRate * factor / (factor - 1);
        // Interest is all instalments minus the principal: 1066.185 x 12 - 12000 gives 794.23
        // after rounding to cents.
        return toDouble(instalment * months - amount, 0, 2);
    }
}
