/*
 * Read-only result of a demand-plan redemption, holding the amount and two dates as text; only
 * reflective parsing fills it.
 */
package com.melletra.m.model;

/**
 * Result of redeeming from the demand plan (redeemHuoqi.htm).
 */
public class RedeemHuoqi {

    private String redeemMoney;
    /**
     * The upper-case name has to match the JSON key, since Gson maps keys to field names as
     * written by default.
     */
    private String UPDATE_DATE;
    private String opt_date;

    public String getRedeemMoney() {
        return redeemMoney;
    }

    public String getUPDATE_DATE() {
        return UPDATE_DATE;
    }

    public String getOpt_date() {
        return opt_date;
    }
}
