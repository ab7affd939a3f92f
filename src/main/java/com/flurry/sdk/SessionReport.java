package com.flurry.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** One session's report, written out as bytes (b). */
public class SessionReport {
    final byte[] b;

    SessionReport(byte[] bytes) {
        b = bytes;
    }

    public SessionReport(SessionInfo s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        a(out, s.a);
        out.writeLong(s.b);
        out.writeLong(s.c);
        out.writeLong(s.d);
        a(out, s.e);
        a(out, s.f);
        a(out, s.g);
        a(out, s.h);
        a(out, s.i);
        a(out, s.j);
        out.writeInt(s.k);
        out.writeInt(s.l);
        a(out, s.m);
        a(out, s.n);
        out.writeInt(s.o);
        out.writeByte(s.p);
        a(out, s.q);
        out.writeInt(s.r.size());
        for (Map.Entry<String, EventCount> count : s.r.entrySet()) {
            a(out, count.getKey());
            out.writeInt(count.getValue().a);
        }
        out.writeInt(s.s.size());
        for (RecordedEvent event : s.s) {
            byte[] eventBytes = event.b();
            out.writeInt(eventBytes.length);
            out.write(eventBytes);
        }
        out.writeBoolean(s.t);
        out.writeInt(s.u);
        out.writeInt(s.v.size());
        for (ReportedError error : s.v) {
            out.writeInt(error.b);
            out.writeLong(error.c);
            a(out, error.a);
            a(out, error.d);
            a(out, error.e);
            a(out, Log.getStackTraceString(error.f));
        }
        b = bytes.toByteArray();
    }

    /** Writes a value as its text (UTF-8, length first); a map as its size and its entries. */
    static void a(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                a(out, entry.getKey());
                a(out, entry.getValue());
            }
            return;
        }
        byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        out.writeInt(text.length);
        out.write(text);
    }

    /** Stores a report list element: its bytes, length first. */
    public static class a implements DataSerializer<SessionReport> {
        @Override
        public void a(DataOutputStream out, SessionReport report) throws IOException {
            out.writeInt(report.b.length);
            out.write(report.b);
        }

        @Override
        public SessionReport a(DataInputStream in) throws IOException {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new SessionReport(bytes);
        }
    }
}
