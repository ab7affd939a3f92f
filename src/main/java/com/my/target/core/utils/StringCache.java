package com.my.target.core.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the ids of banners already loaded, which later requests send along.
 */
public final class StringCache<K, V> {
    private final Map<K, V> map = new LinkedHashMap<>();

    public final synchronized void put(K key, V value) {
        map.put(key, value);
    }

    public final synchronized Set<K> getIds() {
        // Returns a copy in insertion order, so callers can iterate it while others put. Putting a
        // key again keeps its first position.
        return new java.util.LinkedHashSet<>(map.keySet());
    }
}
