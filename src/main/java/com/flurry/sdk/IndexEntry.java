/*
 * Holds one index name and turns it into bytes and back.
 */
package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One name in an index. */
public class IndexEntry {
    final String name;

    public IndexEntry(String name) {
        this.name = name;
    }

    public static class Serializer implements DataSerializer<IndexEntry> {
        @Override
        public void write(DataOutputStream out, IndexEntry entry) throws IOException {
            // writeUTF writes a two-byte length before the modified UTF-8 bytes, so a name whose
            // encoding exceeds 65535 bytes throws an IOException here.
            out.writeUTF(entry.name);
        }

        @Override
        public IndexEntry read(DataInputStream in) throws IOException {
            return new IndexEntry(in.readUTF());
        }
    }
}
