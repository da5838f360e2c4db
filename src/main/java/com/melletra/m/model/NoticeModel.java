/*
 * Holds one notice's id, category id and title as text, returned exactly as received.
 */
package com.melletra.m.model;

/**
 * One notice.
 */
public class NoticeModel {

    private String ID;
    private String NEWSCATEID;
    private String TITLE;

    public String getID() {
        return ID;
    }

    public String getNEWSCATEID() {
        return NEWSCATEID;
    }

    public String getTITLE() {
        return TITLE;
    }
}
