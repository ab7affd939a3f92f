package com.appodeal.ads;

import android.app.Activity;

/** Notes each activity an interstitial is shown in. */
public class InterstitialTracker {

    /**
     * Only logs the activity's simple class name; nothing is kept.
     */
    public static void register(Activity activity) {
        Appodeal.log("interstitial shown in " + activity.getClass().getSimpleName());
    }
}
