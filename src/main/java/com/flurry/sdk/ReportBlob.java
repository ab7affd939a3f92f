package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A stored blob of report bytes (b) under its own name (a). */
public class ReportBlob {
    final String a;
    final byte[] b;

    public ReportBlob(byte[] data) {
        this(Long.toString(ReportIds.b(), 16), data);
    }

    private ReportBlob(String name, byte[] data) {
        a = name;
        b = data;
    }

    /** The file name of the blob with that name. */
    public static String a(String name) {
        return "analytics_blob_" + name;
    }

    public static class a implements DataSerializer<ReportBlob> {
        @Override
        public void a(DataOutputStream out, ReportBlob blob) throws IOException {
            out.writeUTF(blob.a);
            out.writeInt(blob.b.length);
            out.write(blob.b);
        }

        @Override
        public ReportBlob a(DataInputStream in) throws IOException {
            String name = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new ReportBlob(name, data);
        }
    }
}
