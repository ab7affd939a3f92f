/*
 * Collects string request parameters under a lock and copies them into a caller's map; adding a
 * key again replaces its earlier value.
 */
package com.my.target.core.providers;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the request parameters a provider has collected.
 */
public class BaseProvider {
    private final Map<String, String> params = new HashMap<>();

    protected final synchronized void addParam(String key, String value) {
        params.put(key, value);
    }

    protected final synchronized void removeAll() {
        params.clear();
    }

    /**
     * Hands out the provider's own map rather than a copy, and does not take the lock.
     */
    public final Map<String, String> getMap() {
        return params;
    }

    public final synchronized void putDataTo(Map<String, String> map) {
        map.putAll(params);
    }
}
