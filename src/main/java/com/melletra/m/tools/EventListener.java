/*
 * Single-method callback; post runs it before returning, so slow work in onEvent delays the poster
 * and every later listener.
 */
package com.melletra.m.tools;

/**
 * Receives the events posted through {@link EventManager}.
 */
public interface EventListener {

    void onEvent(Event event);
}
