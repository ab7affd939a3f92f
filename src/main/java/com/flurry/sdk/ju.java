package com.flurry.sdk;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's version name (g). */
public class ju {
    private static final ju a = new ju();

    public static ju a() {
        return a;
    }

    public final String g() {
        Context context = jy.a().a;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
