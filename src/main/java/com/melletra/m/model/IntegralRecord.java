/*
 * Holds one points change: when it happened, a remark, the points and the change type, all as text
 * returned unchanged.
 */
package com.melletra.m.model;

/**
 * One points change.
 */
public class IntegralRecord {

    private String changeTime;
    private String remark;
    private String points;
    private String changeType;

    public String getChangeTime() {
        return changeTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getPoints() {
        return points;
    }

    public String getChangeType() {
        return changeType;
    }
}
