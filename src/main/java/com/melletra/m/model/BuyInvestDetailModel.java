/*
 * Wraps the investment's time line entries in a list that starts empty rather than null.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Investment detail (toloanItemDetail.htm).
 */
public class BuyInvestDetailModel {

    private List<TimeLineModel> time_items = new ArrayList<TimeLineModel>();

    public List<TimeLineModel> getTime_items() {
        return time_items;
    }
}
