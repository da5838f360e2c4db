/*
 * Turns numeric text from the models into a double or an int, returning a caller-given fallback
 * for null, blank or unparsable text.
 */
package com.melletra.m.model;

import java.math.BigDecimal;

/**
 * Reads the numeric text fields of the models (the server sends amounts, rates and counts as strings).
 */
final class Numbers {

    private Numbers() {
    }

    /**
     * @return the number in text, or defValue when it is empty or no number
     */
    static double toDouble(String text, double defValue) {
        if (text == null || text.trim().length() == 0) {
            return defValue;
        }
        try {
            // BigDecimal accepts signs and exponents, so "1e3" gives 1000.0, but it rejects
            // grouped text such as "1,000", which falls back to defValue.
            return new BigDecimal(text.trim()).doubleValue();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * @return the whole part of the number in text, or defValue when it is empty or no number
     */
    static int toInt(String text, int defValue) {
        if (text == null || text.trim().length() == 0) {
            return defValue;
        }
        try {
            // intValue drops the fraction, so "12.9" gives 12; for values outside the int range it
            // keeps only the low 32 bits.
            return new BigDecimal(text.trim()).intValue();
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
