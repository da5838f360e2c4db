/*
 * Lazily created singleton that keeps a list of listeners. register and unregister change the list
 * under the instance lock, while post only copies it under that lock and calls the listeners
 * outside it. A listener can therefore register or unregister during onEvent without deadlock or
 * ConcurrentModificationException.
 */
package com.melletra.m.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app event bus: post() calls every registered listener at once, on the posting thread.
 */
public class EventManager {

    private static EventManager instance;

    private final List<EventListener> listeners = new ArrayList<EventListener>();

    private EventManager() {
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public synchronized void register(EventListener listener) {
        // Null and duplicate registrations are ignored, so one listener gets each event once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(EventListener listener) {
        // Removing a listener that is not registered has no effect.
        listeners.remove(listener);
    }

    public void post(Event event) {
        List<EventListener> targets;
        synchronized (this) {
            // This snapshot means a listener unregistered during this post still receives the
            // current event, and one registered during it does not.
            targets = new ArrayList<EventListener>(listeners);
        }
        for (EventListener listener : targets) {
            // Listeners run in registration order; an exception from one stops the rest and
            // propagates to the poster.
            listener.onEvent(event);
        }
    }
}
