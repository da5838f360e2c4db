/*
 * Groups the products on sale into four lists by kind, each read through its own getter; the
 * numeric suffixes follow the JSON keys.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Products on sale by kind (recommendToloan.htm "lists").
 */
public class SellingProduct {

    /**
     * Starting with empty lists means a key the reply leaves out yields an empty list, not null,
     * because Gson keeps initializers when it uses the no-arg constructor.
     */
    private List<Product> list0 = new ArrayList<Product>();
    private List<Product> list1 = new ArrayList<Product>();
    private List<Product> list2 = new ArrayList<Product>();
    private List<Product> list3 = new ArrayList<Product>();

    public List<Product> getList0() {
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
}
