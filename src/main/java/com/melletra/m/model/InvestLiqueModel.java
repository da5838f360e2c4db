/*
 * Describes one step of a time line: a time, a name and whether it has been reached. Unlike the
 * parsed models, it has a setter for every field, so rows can be built in code.
 */
package com.melletra.m.model;

/**
 * One row of the investment time line view.
 */
public class InvestLiqueModel {

    private String time;
    private String name;
    private boolean arrive;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }
}
