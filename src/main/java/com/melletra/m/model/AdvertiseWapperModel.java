/*
 * Wraps the list of AdvertiseModel entries so the whole set can be serialized as one object.
 */
package com.melletra.m.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mask adverts shown over the home page (getMaskActivity.htm).
 */
public class AdvertiseWapperModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so the getter returns an empty list rather than null unless null is stored
     * later.
     */
    private List<AdvertiseModel> maskActivityList = new ArrayList<AdvertiseModel>();

    public List<AdvertiseModel> getMaskActivityList() {
        return maskActivityList;
    }

    public void setMaskActivityList(List<AdvertiseModel> maskActivityList) {
        this.maskActivityList = maskActivityList;
    }
}
