package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One name in an index (a). */
public class IndexEntry {
    final String a;

    public IndexEntry(String name) {
        a = name;
    }

    public static class a implements DataSerializer<IndexEntry> {
        @Override
        public void a(DataOutputStream out, IndexEntry entry) throws IOException {
            out.writeUTF(entry.a);
        }

        @Override
        public IndexEntry a(DataInputStream in) throws IOException {
            return new IndexEntry(in.readUTF());
        }
    }
}
