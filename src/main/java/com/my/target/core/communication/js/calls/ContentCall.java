package com.my.target.core.communication.js.calls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gives the page the content of a newly loaded section.
 */
public final class ContentCall extends UrlCall {
    private final JSONObject content;

    public ContentCall(JSONObject content) {
        super("content");
        this.content = content;
    }

    @Override
    protected final JSONArray getArguments() {
        // The page gets {"method":"content","data":[content]}: the object is the one argument.
        return new JSONArray().put(content);
    }
}
