/*
 * Groups the home page's banners and six product lists. Every list starts empty, so each getter
 * returns a list rather than null unless null was stored.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page data (index.htm "lists"): banners and one product list per kind.
 */
public class Home {

    /** banners */
    private List<Slider> list0 = new ArrayList<Slider>();
    /**
     * The numbers in list1 to list6 only order the groups. The kind of product each holds is not
     * stated here, so check how the page fills them before relying on a position.
     */
    private List<Product> list1 = new ArrayList<Product>();
    private List<Product> list2 = new ArrayList<Product>();
    private List<Product> list3 = new ArrayList<Product>();
    private List<Product> list4 = new ArrayList<Product>();
    private List<Product> list5 = new ArrayList<Product>();
    private List<Product> list6 = new ArrayList<Product>();

    public List<Slider> getList0() {
        return list0;
    }

    public List<Product> getList1() {
        return list1;
    }

    public List<Product> getList2() {
        return list2;
    }

    public List<Product> getList3() {
        return list3;
    }

    public List<Product> getList4() {
        return list4;
    }

    public List<Product> getList5() {
        return list5;
    }

    public List<Product> getList6() {
        return list6;
    }
}
