/*
 * Keeps named setting values and per-name listener lists, each access under the instance lock. get
 * reads a value, and addListener and removeListener maintain who is told about a name.
 */
package com.flurry.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library's settings: a value per name, and who is told of changes to a name. */
public class AnalyticsSettings {
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, List<Listener>> listenersByName = new HashMap<>();

    public interface Listener {
        void onSettingChanged(String name, Object value);
    }

    public final synchronized Object get(String name) {
        // Returns null for a name that was never set.
        return values.get(name);
    }

    public final synchronized void addListener(String name, Listener listener) {
        // Adding the same listener twice keeps it twice, and removeListener takes out only one
        // occurrence.
        listenersByName.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
    }

    public final synchronized void removeListener(String name, Listener listener) {
        List<Listener> listeners = listenersByName.get(name);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
