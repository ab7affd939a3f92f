package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/** One recorded event: name (a), parameters, start in the session (e); when timed (b), its end (c) and duration (d). */
public class RecordedEvent {
    final int f;
    final String a;
    private Map<String, String> g;
    final long e;
    final boolean b;
    boolean c;
    long d;

    RecordedEvent(int id, String name, Map<String, String> params, long start, boolean timed) {
        f = id;
        a = name;
        g = new HashMap<>(params);
        e = start;
        b = timed;
    }

    final Map<String, String> a() {
        return g;
    }

    final void a(Map<String, String> more) {
        g.putAll(more);
    }

    final void b(Map<String, String> params) {
        g = params;
    }

    final void a(long end) {
        c = true;
        d = end - e;
    }

    /** The event as stored in the report. */
    final byte[] b() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            out.writeInt(f);
            SessionReport.a(out, a);
            SessionReport.a(out, g);
            out.writeLong(e);
            out.writeBoolean(b);
            out.writeLong(d);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return bytes.toByteArray();
    }
}
