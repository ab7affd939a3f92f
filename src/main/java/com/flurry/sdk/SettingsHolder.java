package com.flurry.sdk;

/** Holds the library's settings (AnalyticsSettings). */
public final class SettingsHolder {
    private static final AnalyticsSettings a = new AnalyticsSettings();

    public static AnalyticsSettings a() {
        return a;
    }
}
