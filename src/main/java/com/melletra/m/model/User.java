/*
 * Logged-in user as parsed from the login or registration reply; phone and name can be changed
 * later, while uid cannot be changed after parsing.
 */
package com.melletra.m.model;

/**
 * Logged-in user, returned by login and registration and kept by UserCache.
 */
public class User {

    /**
     * A null or empty uid makes UserCache.isLoggedIn false, and saveUser stores this value as the
     * token.
     */
    private String uid;
    private String phone;
    /** real name */
    private String name;
    /**
     * Coordinates stay text as received.
     */
    private String longitude;
    private String latitude;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
