/*
 * Keeps one bus for the process, created on the first getInstance call, and a list of listeners
 * guarded by its own lock. register skips null and listeners already present, so a listener is
 * called once per post however often it registers.
 */
package com.baidu.video.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide bus of the video module: post hands an event to every registered listener, in
 * registration order, on the posting thread.
 */
public class EventBus {
    private static EventBus instance = null;
    private final List<EventListener> listeners = new ArrayList<EventListener>();

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void register(EventListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregister(EventListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void post(VideoEventType type, VideoEventArgs args) {
        List<EventListener> copy;
        synchronized (listeners) {
            // Delivering from a copy lets listeners register or unregister during post without
            // disturbing this delivery; an exception thrown by a listener ends delivery to the
            // listeners after it.
            copy = new ArrayList<EventListener>(listeners);
        }
        for (EventListener listener : copy) {
            listener.onEvent(type, args);
        }
    }
}
