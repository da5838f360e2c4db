/*
 * Trade record in two parts. The server fields have only getters, so parsing is the only thing
 * that sets them. The list-state fields have setters so the adapter can keep expand and loading
 * state on the row object itself, which keeps that state with the record when rows are recycled or
 * re-bound. Every list-state field starts false or null after parsing, because the reply does not
 * set it.
 */
package com.melletra.m.model;

/**
 * One recharge / withdraw / other trade record (rechargeRecord.htm, withdrawRecord.htm, tradeRecord.htm).
 * haveDetail, recordLeftDetail, recordRightDetail, loadingState and zhankai (expanded) are the list's own state.
 */
public class TradeRecord {

    private String id;
    private String withdrawals;
    private String changeMoney;
    private String changeType;
    /**
     * Kept as text like every other amount here, so formatting and math are the caller's job.
     */
    private String poundage;
    private String channelType;
    private String createTime;
    private String changeTime;
    private String typeDesc;
    /**
     * Starts false; set by the list code, not by parsing.
     */
    private boolean haveDetail;
    /**
     * The two detail texts stay null until the list fills them, so views that show them must allow
     * null.
     */
    private String recordLeftDetail;
    private String recordRightDetail;
    /**
     * Both flags default to false, so a newly parsed record starts idle and collapsed.
     */
    private boolean loadingState;
    private boolean zhankai;

    public String getId() {
        return id;
    }

    public String getWithdrawals() {
        return withdrawals;
    }

    public String getChangeMoney() {
        return changeMoney;
    }

    public String getChangeType() {
        return changeType;
    }

    public String getPoundage() {
        return poundage;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setHaveDetail(boolean haveDetail) {
        this.haveDetail = haveDetail;
    }

    public String getRecordLeftDetail() {
        return recordLeftDetail;
    }

    public void setRecordLeftDetail(String recordLeftDetail) {
        this.recordLeftDetail = recordLeftDetail;
    }

    public String getRecordRightDetail() {
        return recordRightDetail;
    }

    public void setRecordRightDetail(String recordRightDetail) {
        this.recordRightDetail = recordRightDetail;
    }

    public boolean isLoadingState() {
        return loadingState;
    }

    public void setLoadingState(boolean loadingState) {
        this.loadingState = loadingState;
    }

    /**
     * Expanded state; the list flips it through setZhankai and reads it when it binds the row.
     */
    public boolean isZhankai() {
        return zhankai;
    }

    public void setZhankai(boolean zhankai) {
        this.zhankai = zhankai;
    }
}
