/*
 * Holds the logged-in user's account figures as the server sends them, mostly as text, and turns
 * two of them into numbers through Numbers with a fallback of 0.
 */
package com.melletra.m.model;

/**
 * Account summary of the logged-in user (account.htm "results"); the app keeps the last one in EsunApplication.
 */
public class Account {

    /** 总余额 */
    private String TOTAL_BALANCE;
    /** 账户金额 */
    private String ACCOUNT_MONEY;
    /** 账户可用余额 */
    private String totalprice;
    /** 总资产 */
    private String total_money;
    /** 累计收益 */
    private String SY;
    /** 可用体验金 */
    private String totalSampleMoney;
    /** "1" when the user may still buy novice products */
    private String ableBuyXSBid;
    /** non-zero: show the voucher hint icon */
    private int is_show;
    /** 积分 */
    private String totalpoints;
    /** 免费提现金额 */
    private String free_withdraw;
    /** 剩余免费提现次数 */
    private String lifttime;
    /** true: a recharge has to reach the minimum recharge amount */
    private boolean limitRecharge;

    public String getTOTAL_BALANCE() {
        return TOTAL_BALANCE;
    }

    public String getACCOUNT_MONEY() {
        return ACCOUNT_MONEY;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getTotal_money() {
        return total_money;
    }

    public String getSY() {
        return SY;
    }

    public String getTotalSampleMoney() {
        return totalSampleMoney;
    }

    public String getAbleBuyXSBid() {
        return ableBuyXSBid;
    }

    /**
     * Returned as an int, so a missing field reads as 0.
     */
    public int getIs_show() {
        return is_show;
    }

    public String getTotalpoints() {
        return totalpoints;
    }

    /**
     * The only setter here; every other figure stays as parsed.
     */
    public void setTotalpoints(String totalpoints) {
        this.totalpoints = totalpoints;
    }

    public String getFree_withdraw() {
        return free_withdraw;
    }

    public String getLifttime() {
        return lifttime;
    }

    /**
     * A field absent from the data reads as false.
     */
    public boolean isLimitRecharge() {
        return limitRecharge;
    }

    /**
     * @return free withdraw amount as a number (0 when absent)
     */
    public double getFreeWithdraw() {
        // Parses free_withdraw: "12.50" gives 12.5, while null, blank or non-numeric text such as
        // "--" all give 0, so a missing value cannot be told apart from a real zero.
        return Numbers.toDouble(free_withdraw, 0);
    }

    /**
     * @return remaining free withdraw count as a number (0 when absent)
     */
    public int getLifttimeInt() {
        // Keeps only the whole part: "3" gives 3 and "2.9" gives 2; empty or unparsable text gives
        // 0.
        return Numbers.toInt(lifttime, 0);
    }
}
