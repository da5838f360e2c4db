/*
 * Single-field holder; the token string is filled by reflective parsing and read only through
 * getToken.
 */
package com.melletra.m.model;

/**
 * Token the server hands out after a phone code check; it authorizes the next step.
 */
public class Token {

    private String token;

    public String getToken() {
        return token;
    }
}
