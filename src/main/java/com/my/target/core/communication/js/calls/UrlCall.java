package com.my.target.core.communication.js.calls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call from native code to the page: the method's name and its arguments, as the JSON the page reads.
 */
public abstract class UrlCall {
    private final String callName;

    protected UrlCall(String callName) {
        this.callName = callName;
    }

    public final String getCallName() {
        return callName;
    }

    /** {"method": name, "data": [arguments]} */
    public final JSONObject toJson() throws JSONException {
        JSONObject call = new JSONObject();
        call.put("method", callName);
        // getArguments runs anew on every toJson call; its JSONException passes to the caller.
        call.put("data", getArguments());
        return call;
    }

    protected abstract JSONArray getArguments() throws JSONException;
}
