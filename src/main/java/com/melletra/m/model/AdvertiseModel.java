/*
 * Holds one advert's id, image name, image address and the page it opens, all as text; the image
 * and page addresses can be replaced after parsing.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * One mask advert.
 */
public class AdvertiseModel implements Serializable {

    /**
     * A fixed value stops Java serialization from deriving one from the class shape, so adding a
     * field does not by itself make older serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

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

    public void setIMAGE_URL(String IMAGE_URL) {
        this.IMAGE_URL = IMAGE_URL;
    }

    public String getIMAGE_NAME() {
        return IMAGE_NAME;
    }

    public String getACTIVITY_URL() {
        return ACTIVITY_URL;
    }

    public void setACTIVITY_URL(String ACTIVITY_URL) {
        this.ACTIVITY_URL = ACTIVITY_URL;
    }
}
