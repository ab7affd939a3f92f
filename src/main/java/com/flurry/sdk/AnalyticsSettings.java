package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's settings: a value per name, and who is told of changes to a name. */
public class AnalyticsSettings {
    private final Map<String, Object> b = new HashMap<>();
    private final Map<String, List<a>> c = new HashMap<>();

    public interface a {
        void a(String name, Object value);
    }

    public final synchronized Object a(String name) {
        return b.get(name);
    }

    public final synchronized void a(String name, a listener) {
        c.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
    }

    public final synchronized void b(String name, a listener) {
        List<a> listeners = c.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
