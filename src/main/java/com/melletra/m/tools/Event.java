/*
 * Immutable event type with an optional Intent that can be attached after construction; the intent
 * stays null until setIntent is called.
 */
package com.melletra.m.tools;

import android.content.Intent;

/**
 * An app event posted through {@link EventManager}. The type tells listeners what happened
 * (0: a login-related flow finished; 1-4: login for a push message of that kind).
 */
public class Event {

    private final int type;
    private Intent intent;

    public Event(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
