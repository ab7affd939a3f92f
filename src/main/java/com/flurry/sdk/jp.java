package com.flurry.sdk;

import android.os.Build;

/** The device model (g). */
public class jp {
    private static final jp a = new jp();

    public static jp a() {
        return a;
    }

    public final String g() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
