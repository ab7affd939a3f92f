/*
 * Reads the orientation from the application context's current resource configuration.
 */
package com.flurry.sdk;

/** The screen's orientation. */
public final class ScreenOrientation {
    public static int get() {
        return AnalyticsCore.getInstance().context.getResources().getConfiguration().orientation;
    }
}
