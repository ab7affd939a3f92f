package com.flurry.sdk;

/** The screen's orientation (d). */
public final class lw {
    public static int d() {
        return jy.a().a.getResources().getConfiguration().orientation;
    }
}
