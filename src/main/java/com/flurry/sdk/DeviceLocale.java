package com.flurry.sdk;

import java.util.Locale;

/** The device's locale (b). */
public class DeviceLocale {
    private static final DeviceLocale a = new DeviceLocale();

    public static DeviceLocale a() {
        return a;
    }

    public static String b() {
        return Locale.getDefault().toString();
    }
}
