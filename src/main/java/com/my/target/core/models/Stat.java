package com.my.target.core.models;

/**
 * A tracking URL and the event it is fired on.
 */
public class Stat {
    private final String type;
    private final String url;

    /**
     * Both fields are final, so a stat never changes after construction.
     */
    public Stat(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public final String getType() {
        return type;
    }

    public final String getUrl() {
        return url;
    }
}
