/*
 * Reports the JVM's default locale as Locale.toString gives it, for example en_US.
 */
package com.flurry.sdk;

import java.util.Locale;

/** The device's locale. */
public class DeviceLocale {
    private static final DeviceLocale instance = new DeviceLocale();

    public static DeviceLocale getInstance() {
        return instance;
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
