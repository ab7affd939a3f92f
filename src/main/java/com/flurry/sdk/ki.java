package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The event bus: each event posted under a name goes to each subscriber of that name, one task each on the core's thread. */
public class ki {
    private static final ki a = new ki();
    private final Map<String, List<kh>> b = new HashMap<>();

    public static ki a() {
        return a;
    }

    public final synchronized void a(String name, kh listener) {
        b.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
    }

    public final synchronized void b(String name, kh listener) {
        List<kh> listeners = b.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public final synchronized void a(kh listener) {
        for (List<kh> listeners : b.values()) {
            listeners.remove(listener);
        }
    }

    public final synchronized void a(final kg event) {
        List<kh> listeners = b.get(event.e);
        if (listeners == null) {
            return;
        }
        for (final kh listener : new ArrayList<>(listeners)) {
            jy.a().b(new ma() {
                public final void a() {
                    listener.a(event);
                }
            });
        }
    }
}
