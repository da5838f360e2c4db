/*
 * Holds the amount bought and the two interest dates returned after a demand plan purchase, all as
 * text, and can be serialized so it can be passed on whole.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * Result of buying into the demand plan (payHuoqi.htm).
 */
public class BuyHuoqi implements Serializable {

    private static final long serialVersionUID = 1L;

    private String MONEY;
    private String INTEREST_START_DATE;
    private String INTEREST_IN_DATE;

    public String getMONEY() {
        return MONEY;
    }

    public String getINTEREST_START_DATE() {
        return INTEREST_START_DATE;
    }

    public String getINTEREST_IN_DATE() {
        return INTEREST_IN_DATE;
    }
}
