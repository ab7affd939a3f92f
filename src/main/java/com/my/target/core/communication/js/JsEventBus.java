package com.my.target.core.communication.js;

import com.my.target.core.communication.js.events.JsEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands each message from the page to the handler registered for its name (one handler a name: the last
 * registered).
 */
public final class JsEventBus {
    private final Map<String, JsHandler> handlers = new HashMap<>();

    public final void register(String name, JsHandler handler) {
        // A second register for the same name replaces the first handler.
        handlers.put(name, handler);
    }

    public final void dispatch(JsEvent event) {
        JsHandler handler = handlers.get(event.getName());
        // A message whose name has no handler is dropped; after destroy() every message is.
        if (handler != null) {
            handler.handle(event);
        }
    }

    public final void destroy() {
        handlers.clear();
    }
}
