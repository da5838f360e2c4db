/*
 * Wraps the splash screen adverts in a list that starts empty, so the getter is non-null unless
 * null is stored.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Opening adverts of the splash screen (getOpeningAd.htm).
 */
public class OpenAdWapperModel {

    private List<OpenAdModel> openingAdList = new ArrayList<OpenAdModel>();

    public List<OpenAdModel> getOpeningAdList() {
        return openingAdList;
    }
}
