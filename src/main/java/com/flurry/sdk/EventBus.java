/*
 * Routes bus events by name to the listeners subscribed to that name. subscribe and the
 * unsubscribe methods edit a map from name to listener list under the bus lock. post looks up the
 * event's name and queues one CoreTask per listener on the core's single thread, so delivery is
 * asynchronous and follows subscription order.
 */
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The event bus: each event posted under a name goes to each subscriber of that name, one task each on the core's thread. */
public class EventBus {
    private static final EventBus instance = new EventBus();
    private final Map<String, List<BusListener>> subscribers = new HashMap<>();

    public static EventBus getInstance() {
        return instance;
    }

    public final synchronized void subscribe(String name, BusListener listener) {
        subscribers.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
    }

    public final synchronized void unsubscribe(String name, BusListener listener) {
        List<BusListener> listeners = subscribers.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes the listener from every name at once; EventRecorder.endSession uses this for its
     * device-id listener.
     */
    public final synchronized void unsubscribeAll(BusListener listener) {
        for (List<BusListener> listeners : subscribers.values()) {
            listeners.remove(listener);
        }
    }

    public final synchronized void post(final BusEvent event) {
        List<BusListener> listeners = subscribers.get(event.name);
        // An event whose name has no subscribers is dropped.
        if (listeners == null) {
            return;
        }
        // The loop runs over a copy, and each task captures its own listener. Posting needs
        // AnalyticsCore.init to have run, since getInstance is null before it.
        for (final BusListener listener : new ArrayList<>(listeners)) {
            AnalyticsCore.getInstance().post(new CoreTask() {
                public final void runTask() {
                    listener.onEvent(event);
                }
            });
        }
    }
}
