/*
 * Holds one of the user's investments as the server sends it, mostly as text. Two fields may be
 * changed afterwards: state through setState and record_type through setRecord_type. It is
 * Serializable, so one record can be passed as a whole.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * One of my investments (toLoanItems.htm, sampleToloanitems.htm).
 */
public class MyBallotRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String toloan_id;
    private String title;
    private String grade;
    private String yearrate;
    private String alsoprincipal;
    private String alsointerest;
    private String TOTALPRICE;
    /** investment state code */
    private String state;
    private String mRepayWay;
    private String mbtime;
    private String mInterestEndDate;
    private String raisetime;
    /** "1": settled */
    private String IS_COMPLETE;
    private String REPAY_DATE;
    private String predictdate;
    private String actualdate;
    /** tab the record is listed in */
    private int record_type;

    public String getId() {
        return id;
    }

    public String getToloan_id() {
        return toloan_id;
    }

    public String getTitle() {
        return title;
    }

    public String getGrade() {
        return grade;
    }

    public String getYearrate() {
        return yearrate;
    }

    public String getAlsoprincipal() {
        return alsoprincipal;
    }

    public String getAlsointerest() {
        return alsointerest;
    }

    public String getTOTALPRICE() {
        return TOTALPRICE;
    }

    public String getState() {
        return state;
    }

    /**
     * Overwrites the server's state code; later getState calls return the new value.
     */
    public void setState(String state) {
        this.state = state;
    }

    public String getmRepayWay() {
        return mRepayWay;
    }

    public String getMbtime() {
        return mbtime;
    }

    public String getmInterestEndDate() {
        return mInterestEndDate;
    }

    public String getRaisetime() {
        return raisetime;
    }

    /**
     * Compare with "1"; null or any other text means not settled.
     */
    public String getIS_COMPLETE() {
        return IS_COMPLETE;
    }

    public String getREPAY_DATE() {
        return REPAY_DATE;
    }

    /**
     * predictdate and actualdate are separate text fields; neither is derived from the other here.
     */
    public String getPredictdate() {
        return predictdate;
    }

    public String getActualdate() {
        return actualdate;
    }

    /**
     * record_type has no getter here; as an int it reads 0 until set.
     */
    public void setRecord_type(int record_type) {
        this.record_type = record_type;
    }
}
