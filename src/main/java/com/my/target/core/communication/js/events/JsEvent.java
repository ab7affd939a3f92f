package com.my.target.core.communication.js.events;

/**
 * A message from the page, by its name.
 */
public class JsEvent {
    private final String name;

    public JsEvent(String name) {
        // The message's "event" value; JsEventBus finds the handler by it.
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
