/*
 * One dated step of an investment's time line; state stays text, and per its comment only "1"
 * marks a reached step.
 */
package com.melletra.m.model;

/**
 * One step of an investment's time line (toloanItemDetail.htm "time_items").
 */
public class TimeLineModel {

    private String date;
    private String desc;
    /** "1": reached */
    private String state;

    public String getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public String getState() {
        return state;
    }
}
