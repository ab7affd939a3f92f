package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A file holding one object: its version first, then the object as the serializer for that version writes it. */
public class ObjectFile<T> {
    private final File a;
    private final String b;
    private final int c;
    private final SerializerFactory<T> d;

    public ObjectFile(File file, String name, int version, SerializerFactory<T> serializers) {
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
            AnalyticsLog.a(6, "ObjectFile", "cannot read " + b + " from " + a, e);
            return null;
        } finally {
            AnalyticsUtils.a(in);
        }
    }

    public final void a(T value) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(a));
            out.writeInt(c);
            d.a(c).a(out, value);
        } catch (IOException e) {
            AnalyticsLog.a(6, "ObjectFile", "cannot write " + b + " to " + a, e);
        } finally {
            AnalyticsUtils.a(out);
        }
    }

    public final boolean b() {
        return a.delete();
    }
}
