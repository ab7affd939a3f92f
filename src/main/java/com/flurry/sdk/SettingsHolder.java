/*
 * Keeps one AnalyticsSettings instance, created when the class loads, and returns it to every
 * caller.
 */
package com.flurry.sdk;

/** Holds the library's settings (AnalyticsSettings). */
public final class SettingsHolder {
    private static final AnalyticsSettings settings = new AnalyticsSettings();

    public static AnalyticsSettings getSettings() {
        return settings;
    }
}
