package com.flurry.sdk;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/** One session's report, written out as bytes. */
public class SessionReport {
    final byte[] bytes;

    SessionReport(byte[] bytes) {
        this.bytes = bytes;
    }

    public SessionReport(SessionInfo s) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        writeValue(out, s.a);
        out.writeLong(s.b);
        out.writeLong(s.c);
        out.writeLong(s.d);
        writeValue(out, s.e);
        writeValue(out, s.f);
        writeValue(out, s.g);
        writeValue(out, s.h);
        writeValue(out, s.i);
        writeValue(out, s.j);
        out.writeInt(s.k);
        out.writeInt(s.l);
        writeValue(out, s.m);
        writeValue(out, s.n);
        out.writeInt(s.o);
        out.writeByte(s.p);
        writeValue(out, s.q);
        out.writeInt(s.r.size());
        for (Map.Entry<String, EventCount> count : s.r.entrySet()) {
            writeValue(out, count.getKey());
            out.writeInt(count.getValue().count);
        }
        out.writeInt(s.s.size());
        for (RecordedEvent event : s.s) {
            byte[] eventBytes = event.toBytes();
            out.writeInt(eventBytes.length);
            out.write(eventBytes);
        }
        out.writeBoolean(s.t);
        out.writeInt(s.u);
        out.writeInt(s.v.size());
        for (ReportedError error : s.v) {
            out.writeInt(error.id);
            out.writeLong(error.timestamp);
            writeValue(out, error.errorId);
            writeValue(out, error.message);
            writeValue(out, error.errorClass);
            writeValue(out, Log.getStackTraceString(error.throwable));
        }
        this.bytes = bytes.toByteArray();
    }

    /** Writes a value as its text (UTF-8, length first); a map as its size and its entries. */
    static void writeValue(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            out.writeInt(map.size());
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                writeValue(out, entry.getKey());
                writeValue(out, entry.getValue());
            }
            return;
        }
        byte[] text = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        out.writeInt(text.length);
        out.write(text);
    }

    /** Stores a report list element: its bytes, length first. */
    public static class Serializer implements DataSerializer<SessionReport> {
        @Override
        public void write(DataOutputStream out, SessionReport report) throws IOException {
            out.writeInt(report.bytes.length);
            out.write(report.bytes);
        }

        @Override
        public SessionReport read(DataInputStream in) throws IOException {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new SessionReport(bytes);
        }
    }
}
