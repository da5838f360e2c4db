/*
 * Holds one splash screen advert's id, image address, image name and the page it opens, as text
 * with no setters.
 */
package com.melletra.m.model;

/**
 * One opening advert.
 */
public class OpenAdModel {

    private String ID;
    private String IMAGE_URL;
    private String IMAGE_NAME;
    private String ACTIVITY_URL;

    public String getID() {
        return ID;
    }

    public String getIMAGE_URL() {
        return IMAGE_URL;
    }

    public String getIMAGE_NAME() {
        return IMAGE_NAME;
    }

    public String getACTIVITY_URL() {
        return ACTIVITY_URL;
    }
}
