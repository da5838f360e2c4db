/*
 * Reply of action requests that carry only a first-recharge flag or a voucher amount; both stay
 * strings, so callers compare text, not booleans or numbers.
 */
package com.melletra.m.model;

/**
 * Plain reply of action requests.
 */
public class ResMode {

    /** "1"/"true": first recharge */
    private String isFirst;
    /** voucher amount given for an investment */
    private String vouchers_money;

    public String getIsFirst() {
        return isFirst;
    }

    public String getVouchers_money() {
        return vouchers_money;
    }
}
