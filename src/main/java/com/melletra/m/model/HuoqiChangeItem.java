/*
 * Holds one demand plan transfer's time and amount exactly as the server sent them, as text.
 */
package com.melletra.m.model;

/**
 * One demand plan transfer in or out (huoqiChangeList.htm).
 */
public class HuoqiChangeItem {

    private String CHANGE_TIME;
    private String CHANGE_MONEY;

    public String getCHANGE_TIME() {
        return CHANGE_TIME;
    }

    public String getCHANGE_MONEY() {
        return CHANGE_MONEY;
    }
}
