/*
 * Builds a new Flurry targeting object on each call, with the device location when AdUtils finds
 * one and test ads matching the app's test mode.
 */
package com.appodeal.ads.networks;

import android.app.Activity;
import android.location.Location;

import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealSettings;
import com.flurry.android.ads.FlurryAdTargeting;

/** The Flurry ads' targeting: the last known location and test mode. */
public class NetworkTargeting {

    public static FlurryAdTargeting get(Activity activity) {
        FlurryAdTargeting targeting = new FlurryAdTargeting();
        Location location = AdUtils.getLocation(activity);
        if (location != null) {
            // Coordinates are narrowed to float, keeping about seven significant digits.
            targeting.setLocation((float) location.getLatitude(), (float) location.getLongitude());
        }
        targeting.setEnableTestAds(AppodealSettings.testMode);
        return targeting;
    }
}
