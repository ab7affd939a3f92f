/*
 * Keeps one object in a file as an int version header followed by the object, written by the
 * serializer the factory returns for the current version. Reading picks the serializer by the
 * version stored in the file, not the current one, so a file written under another version is
 * decoded by whatever serializer the factory returns for that version. Failures in either
 * direction are logged and not thrown, and a missing file reads as null.
 */
package com.flurry.sdk;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** A file holding one object: its version first, then the object as the serializer for that version writes it. */
public class ObjectFile<T> {
    private final File file;
    private final String name;
    private final int version;
    private final SerializerFactory<T> serializers;

    public ObjectFile(File file, String name, int version, SerializerFactory<T> serializers) {
        this.file = file;
        this.name = name;
        this.version = version;
        this.serializers = serializers;
    }

    /** The stored object, or null when there is none or it cannot be read. */
    public final T read() {
        if (!file.exists()) {
            return null;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            // The header int is consumed before the serializer gets the stream, so serializers
            // read only the object body.
            return serializers.forVersion(in.readInt()).read(in);
        } catch (IOException e) {
            AnalyticsLog.log(Log.ERROR, "ObjectFile", "cannot read " + name + " from " + file, e);
            return null;
        } finally {
            AnalyticsUtils.closeQuietly(in);
        }
    }

    public final void write(T value) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new FileOutputStream(file));
            out.writeInt(version);
            serializers.forVersion(version).write(out, value);
        } catch (IOException e) {
            AnalyticsLog.log(Log.ERROR, "ObjectFile", "cannot write " + name + " to " + file, e);
        } finally {
            AnalyticsUtils.closeQuietly(out);
        }
    }

    public final boolean delete() {
        return file.delete();
    }
}
