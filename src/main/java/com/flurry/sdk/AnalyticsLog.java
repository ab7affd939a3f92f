/*
 * Gates the library's log output on one static switch. Every logging path ends in log(level, tag,
 * message), which writes to the Android log only while setEnabled(true) is in force. The Throwable
 * overload appends the stack trace on a new line.
 */
package com.flurry.sdk;

import android.util.Log;

/** The library's log: written to the Android log (levels as Log's) while enabled. */
public final class AnalyticsLog {
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        AnalyticsLog.enabled = enabled;
    }

    public static void log(int level, String tag, String message) {
        if (enabled) {
            Log.println(level, tag, message);
        }
    }

    public static void log(int level, String tag, String message, Throwable t) {
        log(level, tag, message + '\n' + Log.getStackTraceString(t));
    }

    public static void debug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static void error(String tag, String message) {
        log(Log.ERROR, tag, message);
    }
}
