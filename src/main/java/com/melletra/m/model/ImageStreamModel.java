/*
 * Carries one page image as encoded text; decode it to bytes before building a bitmap.
 */
package com.melletra.m.model;

/**
 * A contract page image (getProtocolFile.htm).
 */
public class ImageStreamModel {

    /** Base64 image data */
    private String byte_str;

    public String getByte_str() {
        return byte_str;
    }
}
