package com.flurry.sdk;

/** The app's package name (b). */
public class ka {
    private static final ka a = new ka();

    public static ka a() {
        return a;
    }

    public final String b() {
        return jy.a().a.getPackageName();
    }
}
