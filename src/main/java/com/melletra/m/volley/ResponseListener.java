/*
 * Callback contract passing either a Volley error or a typed response, returning a boolean.
 */
package com.melletra.m.volley;

import com.android.volley.VolleyError;

public interface ResponseListener<T> {
    boolean onResult(VolleyError error, T response);
}
