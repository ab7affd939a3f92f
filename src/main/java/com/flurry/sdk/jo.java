package com.flurry.sdk;

import java.util.Locale;

/** The device's locale (b). */
public class jo {
    private static final jo a = new jo();

    public static jo a() {
        return a;
    }

    public static String b() {
        return Locale.getDefault().toString();
    }
}
