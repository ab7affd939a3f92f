package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** One name in an index (a). */
public class lb {
    final String a;

    public lb(String name) {
        a = name;
    }

    public static class a implements lg<lb> {
        @Override
        public void a(DataOutputStream out, lb entry) throws IOException {
            out.writeUTF(entry.a);
        }

        @Override
        public lb a(DataInputStream in) throws IOException {
            return new lb(in.readUTF());
        }
    }
}
