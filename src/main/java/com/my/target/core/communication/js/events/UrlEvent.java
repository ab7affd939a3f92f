package com.my.target.core.communication.js.events;

/**
 * The page's message of a URL the page asks to call.
 */
public final class UrlEvent extends JsEvent {
    private final String url;

    public UrlEvent(String name, String url) {
        super(name);
        // Made from "url" only when the message has no "clickUrl".
        this.url = url;
    }

    public final String getUrl() {
        return url;
    }
}
