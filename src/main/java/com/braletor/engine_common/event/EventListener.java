/*
 * Callback for every EventBus post, taking the event number and its payload.
 */
package com.braletor.engine_common.event;

/**
 * Hears what is posted on the EventBus.
 */
public interface EventListener {
    void onEvent(int what, Object data);
}
