package com.my.target.core.communication.js.calls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives the page the data of its section once it has loaded.
 */
public final class DataCall extends UrlCall {
    private final JSONObject data;

    public DataCall(JSONObject data) {
        super("data");
        this.data = data;
    }

    @Override
    protected final JSONArray getArguments() {
        // The page gets {"method":"data","data":[data]}: the object is the one argument.
        return new JSONArray().put(data);
    }
}
