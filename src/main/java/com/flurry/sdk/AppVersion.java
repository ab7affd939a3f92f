package com.flurry.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name (g). */
public class AppVersion {
    private static final AppVersion a = new AppVersion();

    public static AppVersion a() {
        return a;
    }

    public final String g() {
        Context context = AnalyticsCore.a().a;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
