/*
 * Reports the app's package name from the core's context, so AnalyticsCore.init must have run
 * first.
 */
package com.flurry.sdk;

/** The app's package name. */
public class AppPackage {
    private static final AppPackage instance = new AppPackage();

    public static AppPackage getInstance() {
        return instance;
    }

    public final String getPackageName() {
        return AnalyticsCore.getInstance().context.getPackageName();
    }
}
