/*
 * Carries one bank card or bank entry and is Serializable, so it can be stored or passed as a
 * whole. Server values stay as text, except isneed. The branch, province and city fields and the
 * checked flag are written by the app through setters. The two name fields, bankName and
 * bank_name, are kept apart, each with its own getter.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * A bound bank card (queryBankCard.htm) or a supported bank (bankLimitInfo.htm).
 * checked is the app's own selection state; bankAccount/bankProvince/bankCity are filled in on the withdraw screen.
 */
public class Bank implements Serializable {

    /**
     * Fixed, so adding fields does not by itself change the identity of the serialized form.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /** bank code, also names the icon ic_bank_<bankno> */
    private String bankno;
    private String bankName;
    private String bank_name;
    private String cardno;
    /** single payment limit */
    private String time_limit;
    /** daily limit */
    private String day_limit;
    private String SUB_ID;
    private String payInfo;
    /** maximum withdraw amount */
    private String maxTx;
    /** 0: branch, province and city are still needed for withdrawing */
    private int isneed;
    private String bankAbb;
    private String BANK_INFO_ID;
    /** branch name */
    private String bankAccount;
    private String bankProvince;
    private String bankCity;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getBankno() {
        return bankno;
    }

    /**
     * Because bankno also names the icon, setting it changes the icon that is derived from it.
     */
    public void setBankno(String bankno) {
        this.bankno = bankno;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getCardno() {
        return cardno;
    }

    /**
     * The limits come back as raw text; empty or missing values are not turned into numbers here.
     */
    public String getTime_limit() {
        return time_limit;
    }

    public String getDay_limit() {
        return day_limit;
    }

    public String getSUB_ID() {
        return SUB_ID;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public String getMaxTx() {
        return maxTx;
    }

    /**
     * A missing value reads as 0, which by the field comment means branch, province and city are
     * still needed.
     */
    public int getIsneed() {
        return isneed;
    }

    public String getBankAbb() {
        return bankAbb;
    }

    public String getBANK_INFO_ID() {
        return BANK_INFO_ID;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankProvince() {
        return bankProvince;
    }

    public void setBankProvince(String bankProvince) {
        this.bankProvince = bankProvince;
    }

    public String getBankCity() {
        return bankCity;
    }

    public void setBankCity(String bankCity) {
        this.bankCity = bankCity;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked starts false. As a plain field it is kept when the object is serialized, so a passed
     * copy keeps its selection.
     */
    public void setIsChecked(boolean checked) {
        this.checked = checked;
    }
}
