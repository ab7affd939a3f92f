package com.flurry.sdk;

/** Gives the serializer for a stored version. */
public interface SerializerFactory<T> {
    /**
     * ObjectFile calls this with the version read from the file when reading and its own version
     * when writing.
     */
    DataSerializer<T> forVersion(int version);
}
