package com.flurry.sdk;

import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/** The device's ids, read once on first use, so they are ready from then on; getAndroidId gives the Android id. */
public class DeviceIds {
    private static DeviceIds instance;
    public final Map<String, String> ids = new HashMap<>();
    private boolean ready;

    public static synchronized DeviceIds getInstance() {
        // Built under the class lock, so the Android id is read once. Needs AnalyticsCore.init
        // first.
        if (instance == null) {
            instance = new DeviceIds();
            String id = Settings.Secure.getString(AnalyticsCore.getInstance().context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id != null) {
                instance.ids.put("android_id", id);
            }
            // Set even when no Android id was found; getAndroidId then returns null.
            instance.ready = true;
        }
        return instance;
    }

    public final boolean isReady() {
        return ready;
    }

    public final String getAndroidId() {
        return ids.get("android_id");
    }
}
