/*
 * Holds one bid as shown in a loan's bid list: record id, two phone values, amount and creation
 * time, all as text that is returned unchanged.
 */
package com.melletra.m.model;

/**
 * One bid on a loan (bidFlows.htm, getSampleToloanItems.htm).
 */
public class BallotRecord {

    private String id;
    private String phone;
    private String phone2;
    private String totalprice;
    private String creattime;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public String getCreattime() {
        return creattime;
    }
}
