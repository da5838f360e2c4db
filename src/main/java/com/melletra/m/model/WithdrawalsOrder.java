/*
 * Mutable order that screen code fills field by field before sending. Every field starts null and
 * nothing here checks that the order is complete, so the sender must set each value the request
 * needs. Amounts and ids stay text, matching the other models.
 */
package com.melletra.m.model;

/**
 * Withdraw order built by TakeOutAuthActivity and sent by Api.withdrawalsRequest.
 */
public class WithdrawalsOrder {

    /**
     * Kept only in this object's field; nothing here transforms it.
     */
    private String pay_password;
    private String token;
    private String bankid;
    private String province;
    private String city;
    private String bankaccount;
    /**
     * Amount as text; no fee or limit is applied by this class.
     */
    private String withdrawals_money;

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getWithdrawals_money() {
        return withdrawals_money;
    }

    public void setWithdrawals_money(String withdrawals_money) {
        this.withdrawals_money = withdrawals_money;
    }
}
