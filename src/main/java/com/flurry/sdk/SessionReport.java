/*
 * Turns one SessionInfo into a byte array in a fixed field order: ints, longs and bytes as
 * DataOutputStream writes them, other values through writeValue, then counted sections for event
 * counts, events and errors. ReportPayload also uses writeValue, so both encode text and maps the
 * same way. The nested Serializer frames an already built report as its length plus its bytes, so
 * it can be stored in a list file and read back unchanged.
 */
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
        writeValue(out, s.versionName);
        out.writeLong(s.startTime);
        out.writeLong(s.runTime);
        out.writeLong(s.duration);
        writeValue(out, s.deviceProperties);
        writeValue(out, s.recordStartTime);
        writeValue(out, s.recordElapsedStart);
        writeValue(out, s.recordLength);
        writeValue(out, s.locale);
        writeValue(out, s.timeZone);
        out.writeInt(s.previousSessions);
        out.writeInt(s.orientation);
        writeValue(out, s.m);
        writeValue(out, s.model);
        out.writeInt(s.o);
        out.writeByte(s.p);
        writeValue(out, s.q);
        // Each counted section writes its size first and then its items.
        out.writeInt(s.eventCounts.size());
        for (Map.Entry<String, EventCount> count : s.eventCounts.entrySet()) {
            writeValue(out, count.getKey());
            out.writeInt(count.getValue().count);
        }
        out.writeInt(s.events.size());
        for (RecordedEvent event : s.events) {
            // Each event's bytes are preceded by their length, the same framing reports get in
            // ReportPayload.
            byte[] eventBytes = event.toBytes();
            out.writeInt(eventBytes.length);
            out.write(eventBytes);
        }
        out.writeBoolean(s.allEventsStored);
        out.writeInt(s.errorCount);
        out.writeInt(s.errors.size());
        for (ReportedError error : s.errors) {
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
        // Anything that is not a map, including null, lists and numbers, becomes String.valueOf
        // text. For example, null writes int 4 and then "null", and a Long of 42 writes int 2 and
        // then "42".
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
            // Reads the length that write put first, then exactly that many bytes; a shorter
            // stream makes readFully throw EOFException.
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return new SessionReport(bytes);
        }
    }
}
