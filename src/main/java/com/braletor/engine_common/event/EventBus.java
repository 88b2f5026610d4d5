/*
 * Process-wide publish and subscribe with integer event numbers and an untyped payload. Senders
 * call postEvent, and registered EventListeners are called synchronously in the order they
 * registered.
 */
package com.braletor.engine_common.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each posted event to every registered listener, on the posting thread.
 */
public class EventBus {
    private static final EventBus sInstance = new EventBus();
    /**
     * Copy-on-write, so a listener may register or unregister during postEvent without breaking
     * the loop. A listener added during a post misses that event.
     */
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return sInstance;
    }

    public void register(EventListener listener) {
        // A second register of the same listener is ignored, so repeated init calls do not double
        // deliveries.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(EventListener listener) {
        listeners.remove(listener);
    }

    public void postEvent(int what, Object data) {
        for (EventListener listener : listeners) {
            // An exception from one listener reaches the poster, and the listeners after it are
            // not called.
            listener.onEvent(what, data);
        }
    }
}
