package com.flurry.sdk;

import android.util.Log;

/** The library's log: written to the Android log (levels as Log's) while enabled. */
public final class AnalyticsLog {
    private static boolean a;

    public static void b(boolean enabled) {
        a = enabled;
    }

    public static void a(int level, String tag, String message) {
        if (a) {
            Log.println(level, tag, message);
        }
    }

    public static void a(int level, String tag, String message, Throwable t) {
        a(level, tag, message + '\n' + Log.getStackTraceString(t));
    }

    public static void c(String tag, String message) {
        a(3, tag, message);
    }

    public static void e(String tag, String message) {
        a(6, tag, message);
    }
}
