package com.my.target.core.communication.js.calls;

import org.json.JSONArray;

/**
 * Tells the page the state of its view (paused, resumed, stopped).
 */
public final class StateCall extends UrlCall {
    private final String state;

    public StateCall(String state) {
        super("state");
        this.state = state;
    }

    @Override
    protected final JSONArray getArguments() {
        // One argument, the state text: {"method":"state","data":[state]}.
        return new JSONArray().put(state);
    }
}
