/*
 * A banner entry with id, title, image and target; being Serializable, it can travel in Intent
 * extras or a Bundle.
 */
package com.melletra.m.model;

import java.io.Serializable;

/**
 * A home banner / activity.
 */
public class Slider implements Serializable {

    /**
     * A fixed id keeps stored or passed forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;
    private String imageUrl;
    /** web address, app path or screen to open */
    private String eventUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getEventUrl() {
        return eventUrl;
    }
}
