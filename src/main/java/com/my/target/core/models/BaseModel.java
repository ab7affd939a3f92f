package com.my.target.core.models;

import java.util.ArrayList;

/**
 * What every model of a response has: the URL it came from or leads to, and its stats.
 */
public abstract class BaseModel {
    private final ArrayList<Stat> stats = new ArrayList<>();
    private String url;
    private boolean fromCache;

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the live list. Callers append to it directly, as Banner.addStats does.
     */
    public final ArrayList<Stat> getStats() {
        return stats;
    }

    public final void addStat(Stat stat) {
        stats.add(stat);
    }

    /**
     * One-way: no method clears the flag.
     */
    public final void markFromCache() {
        fromCache = true;
    }
}
