package com.flurry.sdk;

import android.os.Build;

/** The device model (g). */
public class DeviceModel {
    private static final DeviceModel a = new DeviceModel();

    public static DeviceModel a() {
        return a;
    }

    public final String g() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
