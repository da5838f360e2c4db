/*
 * Two independent helpers: a withdrawal fee computed with cent rounding, and a resource-name
 * lookup that maps "not found" to -1.
 */
package com.melletra.m.tools;

import android.content.Context;

import java.math.BigDecimal;

/**
 * Withdraw fee and resource lookup helpers.
 */
public class CommUtil {

    /** Resource type of the downloadable tab icons. */
    public static String defType = "mipmap";

    /**
     * Fee of a withdrawal: free while free withdrawals are left (freeCount &gt; 0); otherwise the
     * part of amount above the free amount is charged at rate (a fraction, 0.005 = 0.5 %),
     * rounded to cents.
     */
    public static double calculateWithdrawFee(int freeCount, double free, double amount, double rate) {
        // Any free withdrawal left, or an amount not above the free amount, costs nothing.
        if (freeCount > 0 || amount <= free) {
            return 0;
        }
        // The product is computed in double, then rounded half up to cents; for example, amount
        // 1100, free 100 and rate 0.005 give 1000 * 0.005 = 5.00, and a raw 0.125 would become
        // 0.13.
        return new BigDecimal(Double.toString((amount - free) * rate))
                .setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * @return the id of the resource name of type defType in the app's package, or -1 when there
     * is none
     */
    public static int getResourceId(Context context, String name, String defType) {
        int id = context.getResources().getIdentifier(name, defType, context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so callers test for -1, not 0.
        return id == 0 ? -1 : id;
    }
}
