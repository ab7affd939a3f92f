package com.my.target.core.communication.js.events;

/**
 * The page's message with a list of file paths.
 */
public final class UrlsEvent extends JsEvent {
    private final String[] urls;

    public UrlsEvent(String name, String[] urls) {
        super(name);
        this.urls = urls;
    }

    public final String[] getUrls() {
        // The held array itself, so a caller's changes show to every other reader.
        return urls;
    }
}
