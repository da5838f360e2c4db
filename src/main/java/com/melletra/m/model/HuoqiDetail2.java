/*
 * Holds only the rate and remaining amount, the parts of the demand plan shown before login.
 */
package com.melletra.m.model;

/**
 * Demand plan detail without login (/app/huoqiDetail.htm).
 */
public class HuoqiDetail2 {

    private String YEARRATE;
    private String TOTAL_LEAVE;

    public String getYEARRATE() {
        return YEARRATE;
    }

    public String getTOTAL_LEAVE() {
        return TOTAL_LEAVE;
    }
}
