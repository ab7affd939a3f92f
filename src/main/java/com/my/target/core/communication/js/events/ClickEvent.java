package com.my.target.core.communication.js.events;

/**
 * The page's message of a click of the page and the URL it goes to.
 */
public final class ClickEvent extends JsEvent {
    private final String url;

    public ClickEvent(String name, String url) {
        super(name);
        // JsEventParser makes this whenever "clickUrl" is present, ahead of every other key.
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
