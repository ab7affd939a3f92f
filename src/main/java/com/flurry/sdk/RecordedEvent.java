/*
 * Records one event with its parameters and start time, lets a timed event be ended to fix its
 * duration, and flattens it into bytes for a session report.
 */
package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** One recorded event: name, parameters, start in the session; when timed, whether it ended and its duration. */
public class RecordedEvent {
    final int id;
    final String name;
    private Map<String, String> params;
    final long start;
    final boolean timed;
    boolean ended;
    long duration;

    RecordedEvent(int id, String name, Map<String, String> params, long start, boolean timed) {
        this.id = id;
        this.name = name;
        // The given map is copied, so later changes by the caller do not reach the event, and
        // addParams merges into the event's own map.
        this.params = new HashMap<>(params);
        this.start = start;
        this.timed = timed;
    }

    final Map<String, String> getParams() {
        return params;
    }

    final void addParams(Map<String, String> more) {
        params.putAll(more);
    }

    final void setParams(Map<String, String> params) {
        this.params = params;
    }

    final void end(long end) {
        ended = true;
        // Duration is end minus start, in the same units as both times: for start 1000 and end
        // 4500 it is 3500.
        duration = end - start;
    }

    /** The event as stored in the report. */
    final byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(id);
            SessionReport.writeValue(out, name);
            SessionReport.writeValue(out, params);
            out.writeLong(start);
            out.writeBoolean(timed);
            // For an event that was never ended, duration is still zero here.
            out.writeLong(duration);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return bytes.toByteArray();
    }
}
