/*
 * Read-only amounts a redemption would deduct and leave, kept as text; with no setters or
 * constructor, reflective parsing such as Gson's is the only thing that fills the fields.
 */
package com.melletra.m.model;

/**
 * What a redemption would take (redeemDetail.htm).
 */
public class RedeemDetail {

    private String deduct_principal;
    private String deduct_interest;
    private String remain_principal;

    public String getDeduct_principal() {
        return deduct_principal;
    }

    public String getDeduct_interest() {
        return deduct_interest;
    }

    public String getRemain_principal() {
        return remain_principal;
    }
}
