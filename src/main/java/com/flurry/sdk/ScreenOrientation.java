package com.flurry.sdk;

/** The screen's orientation (d). */
public final class ScreenOrientation {
    public static int d() {
        return AnalyticsCore.a().a.getResources().getConfiguration().orientation;
    }
}
