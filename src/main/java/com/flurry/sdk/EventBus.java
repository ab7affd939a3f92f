package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The event bus: each event posted under a name goes to each subscriber of that name, one task each on the core's thread. */
public class EventBus {
    private static final EventBus a = new EventBus();
    private final Map<String, List<BusListener>> b = new HashMap<>();

    public static EventBus a() {
        return a;
    }

    public final synchronized void a(String name, BusListener listener) {
        b.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
    }

    public final synchronized void b(String name, BusListener listener) {
        List<BusListener> listeners = b.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public final synchronized void a(BusListener listener) {
        for (List<BusListener> listeners : b.values()) {
            listeners.remove(listener);
        }
    }

    public final synchronized void a(final BusEvent event) {
        List<BusListener> listeners = b.get(event.e);
        if (listeners == null) {
            return;
        }
        for (final BusListener listener : new ArrayList<>(listeners)) {
            AnalyticsCore.a().b(new CoreTask() {
                public final void a() {
                    listener.a(event);
                }
            });
        }
    }
}
