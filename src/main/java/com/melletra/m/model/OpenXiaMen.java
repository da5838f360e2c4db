/*
 * Pairs a page address with the form fields to post there. toString turns the fields into a
 * url-encoded body, so the object's string form is the request body.
 */
package com.melletra.m.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Depository page order: the address of the bank's page and the form fields to post to it.
 */
public class OpenXiaMen implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    /** form fields posted to url */
    private Map<String, String> params;

    public String getUrl() {
        return url;
    }

    /**
     * @return the form fields as url-encoded "key=value&..." text, the body posted to {@link #getUrl()}
     */
    @Override
    public String toString() {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            // Fields appear in the map's own iteration order, with "&" only between fields. For
            // example, a="x y" and b="1&2" give "a=x+y&b=1%262", and a null map gives "".
            for (Map.Entry<String, String> field : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(encode(field.getKey())).append('=').append(encode(field.getValue()));
            }
        }
        return body.toString();
    }

    private static String encode(String text) {
        try {
            // Null keys or values are sent as empty text.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
