/*
 * Holds one page of products in two lists. Both start empty, so a later page without a top group
 * still gives an empty list0.
 */
package com.melletra.m.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged product list (toloanList.htm "lists"): list0 is the top group (page 1 only), list1 the page's rows.
 */
public class LicaiList {

    private List<Product> list0 = new ArrayList<Product>();
    private List<Product> list1 = new ArrayList<Product>();

    public List<Product> getList0() {
        return list0;
    }

    public List<Product> getList1() {
        return list1;
    }
}
