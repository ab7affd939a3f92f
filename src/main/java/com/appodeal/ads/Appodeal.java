/*
 * Holds process-wide static state: the app's Context, one lazily created UserSettings that every
 * caller shares, and the ad type codes, with all logging sent to Logcat under one tag.
 */
package com.appodeal.ads;

import android.content.Context;
import android.util.Log;

/** The mediation's entry: the app's context, the ad type codes and the log. */
public class Appodeal {
    /**
     * Each type code is a distinct single bit, so several codes can be OR-ed into one mask and
     * tested with &.
     */
    public static final int INTERSTITIAL = 1;
    public static final int VIDEO = 2;
    public static final int BANNER = 4;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 256;
    public static final int MREC = 512;

    private static final String TAG = "Appodeal";

    public static Context context;
    private static UserSettings userSettings;

    public static UserSettings getUserSettings(Context context) {
        if (userSettings == null) {
            userSettings = new UserSettings();
        }
        return userSettings;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable error) {
        Log.e(TAG, String.valueOf(error), error);
    }
}
