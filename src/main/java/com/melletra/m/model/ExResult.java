/*
 * Holds the amount, interest and predicted date returned after an experience money investment,
 * each as the text the server sent.
 */
package com.melletra.m.model;

/**
 * Result of investing experience money (paySampleToloan.htm).
 */
public class ExResult {

    private String TOTALPRICE;
    private String ALSOINTEREST;
    private String PREDICTDATE;

    public String getTOTALPRICE() {
        return TOTALPRICE;
    }

    public String getALSOINTEREST() {
        return ALSOINTEREST;
    }

    public String getPREDICTDATE() {
        return PREDICTDATE;
    }
}
