package com.my.target.core.communication.js.calls;

import org.json.JSONArray;

/**
 * Tells the page the format it is shown in and the screen's orientation.
 */
public final class OrientationCall extends UrlCall {
    private final String format;
    private final int orientation;

    public OrientationCall(String format, int orientation) {
        // The page knows this call as "start"; its arguments go as [format, orientation], in that
        // order.
        super("start");
        this.format = format;
        this.orientation = orientation;
    }

    @Override
    protected final JSONArray getArguments() {
        return new JSONArray().put(format).put(orientation);
    }
}
