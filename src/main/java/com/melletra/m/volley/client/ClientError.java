/*
 * Carries an error reply through Volley's error path, so an error listener can read the server's
 * state and codeno next to the message.
 */
package com.melletra.m.volley.client;

import com.android.volley.VolleyError;

/**
 * A reply the server answered with an error status: message, status code and the codeno it sent back.
 */
public class ClientError extends VolleyError {

    private final int state;
    private final String codeno;

    public ClientError(String message, int state, String codeno) {
        super(message);
        this.state = state;
        this.codeno = codeno;
    }

    public int getState() {
        return state;
    }

    public String getCodeno() {
        return codeno;
    }
}
