package com.flurry.sdk;

/** The app's package name (b). */
public class AppPackage {
    private static final AppPackage a = new AppPackage();

    public static AppPackage a() {
        return a;
    }

    public final String b() {
        return AnalyticsCore.a().a.getPackageName();
    }
}
