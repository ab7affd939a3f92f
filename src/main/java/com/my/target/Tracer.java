/*
 * Writes debug and info lines to the Android log under one fixed tag; a null message is logged as
 * the text "null".
 */
package com.my.target;

import android.util.Log;

/**
 * The library's log.
 */
public final class Tracer {
    private static final String TAG = "MyTarget";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
