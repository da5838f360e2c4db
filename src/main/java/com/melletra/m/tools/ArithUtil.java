/*
 * Multiplies two doubles through their shortest decimal text so the product matches decimal
 * arithmetic.
 */
package com.melletra.m.tools;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic on doubles (through BigDecimal), free of binary rounding noise.
 */
public class ArithUtil {

    /**
     * @return v1 * v2
     */
    public static double multiply(double v1, double v2) {
        // Double.toString gives the short decimal form, for example "1.1", not the binary
        // expansion, so 1.1 * 3 returns 3.3 instead of 3.3000000000000003. NaN or infinite input
        // makes the BigDecimal constructor throw NumberFormatException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }
}
