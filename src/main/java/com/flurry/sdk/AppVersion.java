/*
 * Reads the app's version name from the package manager, using the context that AnalyticsCore.init
 * stored.
 */
package com.flurry.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name. */
public class AppVersion {
    private static final AppVersion instance = new AppVersion();

    public static AppVersion getInstance() {
        return instance;
    }

    public final String getVersionName() {
        Context context = AnalyticsCore.getInstance().context;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the version is null, and buildReport and
            // flushReports pass that null on.
            return null;
        }
    }
}
