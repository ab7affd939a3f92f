package com.my.target.core.communication.js;

import com.my.target.core.communication.js.events.JsEvent;

/**
 * Handles the page's messages of one name.
 */
public interface JsHandler {
    /**
     * Called by JsEventBus.dispatch for each message of the name it was registered under.
     */
    void handle(JsEvent event);
}
