/*
 * Holds the value that JsEventParser reads from a page message's "text" key, alongside the event
 * name kept in JsEvent.
 */
package com.my.target.core.communication.js.events;

/**
 * The page's message with a text.
 */
public final class TextEvent extends JsEvent {
    private final String text;

    public TextEvent(String name, String text) {
        super(name);
        this.text = text;
    }

    public final String getText() {
        return text;
    }
}
