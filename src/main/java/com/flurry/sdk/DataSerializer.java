package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Writes and reads one T. */
public interface DataSerializer<T> {
    void a(DataOutputStream out, T value) throws IOException;

    T a(DataInputStream in) throws IOException;
}
