/*
 * Pairs report bytes with a name, stored as a UTF name, an int length, then the raw bytes. A new
 * blob is named by ReportIds.next() written in base 16, so 255 gives the name ff.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A stored blob of report bytes (data) under its own name. */
public class ReportBlob {
    final String name;
    final byte[] data;

    public ReportBlob(byte[] data) {
        this(Long.toString(ReportIds.next(), 16), data);
    }

    private ReportBlob(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    /** The file name of the blob with that name. */
    public static String fileName(String name) {
        return "analytics_blob_" + name;
    }

    public static class Serializer implements DataSerializer<ReportBlob> {
        @Override
        public void write(DataOutputStream out, ReportBlob blob) throws IOException {
            out.writeUTF(blob.name);
            out.writeInt(blob.data.length);
            out.write(blob.data);
        }

        @Override
        public ReportBlob read(DataInputStream in) throws IOException {
            String name = in.readUTF();
            // The stored length sizes the buffer, and readFully either fills it completely or
            // throws, so a truncated blob fails instead of coming back short.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new ReportBlob(name, data);
        }
    }
}
