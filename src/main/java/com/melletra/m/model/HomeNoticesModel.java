/*
 * Wraps the home page's notice entries in a list that starts empty instead of null.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Home notices (getHomeNotices.htm).
 */
public class HomeNoticesModel {

    private List<NoticeModel> homeNotices = new ArrayList<NoticeModel>();

    public List<NoticeModel> getHomeNotices() {
        return homeNotices;
    }
}
