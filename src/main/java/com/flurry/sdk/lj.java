package com.flurry.sdk;

/** Gives the serializer for a stored version. */
public interface lj<T> {
    lg<T> a(int version);
}
