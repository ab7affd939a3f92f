package com.appodeal.ads.networks;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/** Starts the Chartboost SDK for the adapters that use it. */
public class ChartboostHelper {
    /** A switch: while set, the Chartboost adapters' loads fail. */
    public static boolean muted;

    public static void init(Activity activity, String appId, String appSignature) {
        // Each call hands the activity and credentials to the SDK; no state is kept here.
        Chartboost.startWithAppId(activity, appId, appSignature);
    }
}
