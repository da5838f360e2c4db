/*
 * Both methods delegate to android.util.Base64, so malformed input makes decode throw
 * IllegalArgumentException, as that class does.
 */
package com.melletra.m.volley.client;

/**
 * Base64 for the DES (Des) and RSA (yintong Rsa) helpers: encode without line breaks, decode ignoring them.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
