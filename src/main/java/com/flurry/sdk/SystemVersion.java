package com.flurry.sdk;

import android.os.Build;

/** The system's release (b) and API level (c). */
public class SystemVersion {
    private static final SystemVersion a = new SystemVersion();

    public static SystemVersion a() {
        return a;
    }

    public static String b() {
        return Build.VERSION.RELEASE;
    }

    public static String c() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }
}
