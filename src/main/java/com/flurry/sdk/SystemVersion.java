/*
 * Reports the Android release string and API level from Build.VERSION; the level becomes decimal
 * text, e.g. 30 becomes "30".
 */
package com.flurry.sdk;

import android.os.Build;

/** The system's release and API level. */
public class SystemVersion {
    private static final SystemVersion instance = new SystemVersion();

    public static SystemVersion getInstance() {
        return instance;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getApiLevel() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
