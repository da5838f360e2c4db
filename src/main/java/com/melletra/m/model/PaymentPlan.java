/*
 * Holds one instalment: its number, predicted date, principal and interest due, principal left
 * afterwards and state. All are text that callers parse or show as is.
 */
package com.melletra.m.model;

/**
 * One instalment of an investment's repayment plan (getToloanItemsDetail.htm).
 */
public class PaymentPlan {

    private String currentnum;
    private String predictdate;
    private String alsoprincipal;
    private String alsointerest;
    private String surplusprincipal;
    private String state;

    public String getCurrentnum() {
        return currentnum;
    }

    public String getPredictdate() {
        return predictdate;
    }

    public String getAlsoprincipal() {
        return alsoprincipal;
    }

    public String getAlsointerest() {
        return alsointerest;
    }

    public String getSurplusprincipal() {
        return surplusprincipal;
    }

    /**
     * The state stays a raw code; no meaning is decoded here.
     */
    public String getState() {
        return state;
    }
}
