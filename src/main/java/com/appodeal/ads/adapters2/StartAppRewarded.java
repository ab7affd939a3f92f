/*
 * Loads and shows StartApp rewarded video, sharing one lazily built AdNetwork. loadAd initializes
 * the StartApp SDK with the configured app id and builds AdPreferences from device location and
 * the test-mode setting. It then loads a rewarded video with one StartAppAdListener acting as both
 * load and video listener, and show reuses that listener for display events. Both fields are
 * replaced on every load, so show always acts on the most recent request.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.location.Location;
import android.os.Build;

import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdUtils;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.model.AdPreferences;

import decoder.StringDecoder;

import lombok.SneakyThrows;

public class StartAppRewarded extends AdAdapter {


    private static AdNetwork network;
    private StartAppAd startAppAd;
    private StartAppAdListener listener;

    public static AdNetwork getInstance(String name, String[] classes) {
        // Only the first call builds the network; a missing SDK leaves the adapter null.
        if(network == null) {
            StartAppRewarded startAppRewarded = null;
            if(AdUtils.isAvailable(classes)) {
                startAppRewarded = new StartAppRewarded();
            }
            network = new AdNetwork(name, getRequirements(), startAppRewarded);
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }

    @Override
    public void show(Activity activity, int position) {
        // The listener comes from the latest loadAd, so shown and closed events carry that load's
        // position, not the position passed here.
        startAppAd.showAd(listener);
    }

    @Override
    @SneakyThrows
    public void loadAd(Activity activity, int position, int requestId) {
        // Devices below API 16 (JELLY_BEAN) fail the load immediately, and startAppAd stays as it
        // was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            AdCallbacks.onFailed(position, requestId, network);
        } else {
            String appId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
            // The SDK is initialized on every load, and before the StartAppAd is created.
            StartAppSDK.init(activity, appId, false);
            startAppAd = new StartAppAd(activity);
            AdPreferences adPreferences = new AdPreferences();
            // Location is added only when one is available; otherwise the preferences carry no
            // coordinates.
            Location userLocation = AdUtils.getLocation(activity);
            if (userLocation != null) {
                adPreferences.setLatitude(userLocation.getLatitude()).setLongitude(userLocation.getLongitude());
            }
            // Test mode follows the global setting and is never turned off explicitly here.
            if (AppodealSettings.testMode) {
                adPreferences.setTestMode(true);
            }
            // A single listener gets both video completion and load results for this position and
            // request id, and show later reuses it for display events.
            listener = new StartAppAdListener(network, position, requestId);
            startAppAd.setVideoListener(listener);
            startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, adPreferences, listener);
        }
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
