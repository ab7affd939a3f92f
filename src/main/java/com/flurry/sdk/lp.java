package com.flurry.sdk;

/** Holds the library's settings (lq). */
public final class lp {
    private static final lq a = new lq();

    public static lq a() {
        return a;
    }
}
