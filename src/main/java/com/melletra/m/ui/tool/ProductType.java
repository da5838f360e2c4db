/*
 * Reports whether a product's getRepayway value is exactly the string "6"; a null repayway throws
 * NullPointerException.
 */
package com.melletra.m.ui.tool;

import com.melletra.m.model.Product;

public class ProductType {

    public static boolean isRepayWaySix(Product product){
        if (product.getRepayway().equals("6")){
            return true;
        }
        return false;
    }
}
