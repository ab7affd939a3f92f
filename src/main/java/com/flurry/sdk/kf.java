package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A file holding one object: its version first, then the object as the serializer for that version writes it. */
public class kf<T> {
    private final File a;
    private final String b;
    private final int c;
    private final lj<T> d;

    public kf(File file, String name, int version, lj<T> serializers) {
        a = file;
        b = name;
        c = version;
        d = serializers;
    }

    /** The stored object, or null when there is none or it cannot be read. */
    public final T a() {
        if (!a.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(a));
            return d.a(in.readInt()).a(in);
        } catch (IOException e) {
            km.a(6, "kf", "cannot read " + b + " from " + a, e);
            return null;
        } finally {
            ly.a(in);
        }
    }

    public final void a(T value) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(a));
            out.writeInt(c);
            d.a(c).a(out, value);
        } catch (IOException e) {
            km.a(6, "kf", "cannot write " + b + " to " + a, e);
        } finally {
            ly.a(out);
        }
    }

    public final boolean b() {
        return a.delete();
    }
}
