package com.flurry.sdk;

import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

/** Helpers: event names, hashes, closing, and a warning for file work on the main thread. */
public final class AnalyticsUtils {
    private static final int MAX_EVENT_NAME_LENGTH = 255;

    /** The event name to record (trimmed, cut to 255 characters), or "" when there is none. */
    public static String eventName(String name) {
        // null gives "", which callers treat as an unusable name.
        if (name == null) {
            return "";
        }
        String trimmed = name.trim();
        // After trimming, a 300-character name keeps its first 255 characters.
        return trimmed.length() > MAX_EVENT_NAME_LENGTH ? trimmed.substring(0, MAX_EVENT_NAME_LENGTH) : trimmed;
    }

    /** A 64-bit FNV-1a hash of the text. */
    public static long fnvHash(String text) {
        // These are the FNV-1a 64-bit offset basis and prime. Overflow wraps in long arithmetic,
        // and that wrapping is part of the hash.
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            hash = (hash ^ text.charAt(i)) * 0x100000001b3L;
        }
        return hash;
    }

    public static void warnIfMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AnalyticsLog.log(Log.WARN, "AnalyticsUtils", "file access on the main thread");
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
