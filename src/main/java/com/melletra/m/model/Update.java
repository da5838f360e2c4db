/*
 * Holds the newest version's data as text fields named exactly like the upper-case JSON keys, so
 * renaming a field would break the mapping. Callers decide whether to prompt and whether the
 * update is forced.
 */
package com.melletra.m.model;

/**
 * Newest app version (checkVersion.htm "results").
 */
public class Update {

    /**
     * Version text as sent; any comparison with the installed version happens in the caller.
     */
    private String VERSION;
    /** "1": forced update */
    private String UPDATE_TYPE;
    private String NOTICE_TYPE;
    private String STATUS;
    /** what is new */
    private String DES;
    /** apk download address */
    private String UPDATE_URL;

    public String getVERSION() {
        return VERSION;
    }

    public String getUPDATE_TYPE() {
        return UPDATE_TYPE;
    }

    public String getNOTICE_TYPE() {
        return NOTICE_TYPE;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getDES() {
        return DES;
    }

    public String getUPDATE_URL() {
        return UPDATE_URL;
    }
}
