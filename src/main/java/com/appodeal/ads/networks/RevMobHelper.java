package com.appodeal.ads.networks;

import android.app.Activity;

import com.appodeal.ads.AppodealSettings;
import com.revmob.RevMob;

/** Sets up a started RevMob session for the RevMob adapters. */
public class RevMobHelper {

    /**
     * Applies the app-wide test mode to the RevMob session; call again after the test mode changes
     * for it to take effect.
     */
    public static void init(Activity activity, RevMob revMob) {
        revMob.setTestingMode(AppodealSettings.testMode);
    }
}
