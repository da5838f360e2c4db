/*
 * Keeps one lazily created VolleyManager. The first getInstance call builds the queue, and every
 * later call gets the same one, whatever context it passes.
 */
package com.melletra.m.volley.client;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One request queue for the whole app; its requests go through ClientHttpStack (common headers and params).
 */
public class VolleyManager {

    private static VolleyManager instance;

    private final RequestQueue requestQueue;

    private VolleyManager(Context context) {
        requestQueue = Volley.newRequestQueue(context, new ClientHttpStack(context));
    }

    /**
     * synchronized so that two threads calling first cannot build two queues.
     */
    public static synchronized VolleyManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the queue does not hold
            // on to an activity.
            instance = new VolleyManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Queues the request.
     */
    public <T> Request<T> addRequest(Request<T> request) {
        return requestQueue.add(request);
    }

    /**
     * Queues the request on the app's queue.
     */
    public static <T> Request<T> addRequest(Context context, Request<T> request) {
        return getInstance(context).addRequest(request);
    }
}
