package com.flurry.sdk;

import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/** The device's ids (a_3), read once on first use, so they are ready (b) from then on; c is the Android id. */
public class DeviceIds {
    private static DeviceIds d;
    public final Map<String, String> a_3 = new HashMap<>();
    private boolean e;

    public static synchronized DeviceIds a() {
        if (d == null) {
            d = new DeviceIds();
            String id = Settings.Secure.getString(AnalyticsCore.a().a.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                d.a_3.put("android_id", id);
            }
            d.e = true;
        }
        return d;
    }

    public final boolean b() {
        return e;
    }

    public final String c() {
        return a_3.get("android_id");
    }
}
