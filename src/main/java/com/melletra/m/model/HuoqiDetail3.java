/*
 * Holds the single guide state value as text, returned unchanged.
 */
package com.melletra.m.model;

/**
 * Demand plan guide state (getHuoqiGuideStat.htm).
 */
public class HuoqiDetail3 {

    private String ISNEED_C_GUIDE;

    public String getISNEED_C_GUIDE() {
        return ISNEED_C_GUIDE;
    }
}
