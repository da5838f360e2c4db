/*
 * One held asset package with id, title and held amount, all text, named after the upper-case JSON
 * keys that Gson maps one field at a time.
 */
package com.melletra.m.model;

/**
 * One asset package the user holds (getUserAssetList.htm).
 */
public class UserAssetList {

    private String ASSETPKG_ID;
    private String TITLE;
    private String HELD_MONY;

    public String getASSETPKG_ID() {
        return ASSETPKG_ID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public String getHELD_MONY() {
        return HELD_MONY;
    }
}
