package com.flurry.android;

import android.content.Context;

import com.flurry.sdk.jk;
import com.flurry.sdk.jy;
import com.flurry.sdk.km;

/** The analytics library's public start: init starts its core, onStartSession its session. */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        jy.a(context, apiKey);
    }

    public static void onStartSession(Context context) {
        jk.a().a(context);
    }

    public static void setLogEnabled(boolean enabled) {
        km.b(enabled);
    }
}
