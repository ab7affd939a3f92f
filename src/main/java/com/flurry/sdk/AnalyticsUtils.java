package com.flurry.sdk;

import android.os.Looper;

import java.io.Closeable;
import java.io.IOException;

/** Helpers: event names, hashes, closing, and a warning for file work on the main thread. */
public final class AnalyticsUtils {
    private static final int a = 255;

    /** The event name to record (trimmed, cut to 255 characters), or "" when there is none. */
    public static String b(String name) {
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() > a ? trimmed.substring(0, a) : trimmed;
    }

    /** A 64-bit FNV-1a hash of the text. */
    public static long i(String text) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            hash = (hash ^ text.charAt(i)) * 0x100000001b3L;
        }
        return hash;
    }

    public static void b() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AnalyticsLog.a(5, "AnalyticsUtils", "file access on the main thread");
        }
    }

    public static void a(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
