/*
 * Holds one matched asset package's id, title and frozen amount as text; callers parse the amount
 * themselves.
 */
package com.melletra.m.model;

/**
 * One asset package matched to a demand plan purchase (matchAsset.htm).
 */
public class AssetPackage {

    private String ASSETPKG_ID;
    private String TITLE;
    private String FREEZE_PRICE;

    public String getASSETPKG_ID() {
        return ASSETPKG_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getFREEZE_PRICE() {
        return FREEZE_PRICE;
    }
}
