/*
 * Holds the demand plan's rate, remaining amount and per-person buy and redeem limits, along with
 * the user's balances and interest, all as text. It is Serializable, so it can be passed as one
 * object.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * Demand plan (火柴计划) detail with the user's holding (huoqiDetail.htm).
 */
public class HuoqiDetail implements Serializable {

    /**
     * The fixed id keeps the serialized form stable as fields change.
     */
    private static final long serialVersionUID = 1L;

    private String YEARRATE;
    private String TOTAL_LEAVE;
    private String PERSON_BUY_LIMIT;
    private String PERSON_REDEEM_LIMIT;
    private String totalpriceNoSampleInterest;
    private String ACCOUNT_MONEY;
    private String FREEZE_WITHDRAW;
    private String LAST_INTEREST;
    private String TOTAL_INTEREST;

    public String getYEARRATE() {
        return YEARRATE;
    }

    public String getTOTAL_LEAVE() {
        return TOTAL_LEAVE;
    }

    /**
     * The limits are text; callers must parse them before comparing them with an entered amount.
     */
    public String getPERSON_BUY_LIMIT() {
        return PERSON_BUY_LIMIT;
    }

    public String getPERSON_REDEEM_LIMIT() {
        return PERSON_REDEEM_LIMIT;
    }

    public String getTotalpriceNoSampleInterest() {
        return totalpriceNoSampleInterest;
    }

    public String getACCOUNT_MONEY() {
        return ACCOUNT_MONEY;
    }

    public String getFREEZE_WITHDRAW() {
        return FREEZE_WITHDRAW;
    }

    public String getLAST_INTEREST() {
        return LAST_INTEREST;
    }

    public String getTOTAL_INTEREST() {
        return TOTAL_INTEREST;
    }
}
