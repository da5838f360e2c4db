/*
 * Holds one day's interest date and amount as the text sent by the server.
 */
package com.melletra.m.model;

/**
 * One day's demand plan interest (huoqiInterestList.htm).
 */
public class HuoqiIncomeItem {

    private String INT_DATE;
    private String INTEREST;

    public String getINT_DATE() {
        return INT_DATE;
    }

    public String getINTEREST() {
        return INTEREST;
    }
}
