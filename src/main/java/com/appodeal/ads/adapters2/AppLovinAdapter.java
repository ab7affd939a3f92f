/*
 * Loads and shows an AppLovin incentivized interstitial as a rewarded ad. getInstance builds one
 * shared AdNetwork on its first call, wrapping an adapter instance, or a null adapter when the
 * required classes are missing. loadAd must run before show, because it creates the SDK, the
 * listener and the interstitial that show uses. It passes the listener to preload, so the load
 * outcome is left to that listener rather than reported here.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class AppLovinAdapter extends AdAdapter {
    /**
     * Static and created once by getInstance, then passed to every callback so the ad manager
     * knows which network reported.
     */
    private static AdNetwork network;

    /**
     * Stays null until the first load reaches preload, so show depends on an earlier loadAd.
     */
    private AppLovinIncentivizedInterstitial interstitial;
    private AppLovinListener listener;

    private static String[] getRequirements() {
        return new String[] {
            StringDecoder.decode("")
        };
    }

    public static AdNetwork getInstance(String name, String[] classes) {
        // Only the first call builds the network; later calls return it and ignore their
        // arguments.
        if (network == null) {
            AppLovinAdapter appLovinAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                appLovinAdapter = new AppLovinAdapter();
            }
            network = new AdNetwork(name, getRequirements(), appLovinAdapter).withOption(18);
        }
        return network;
    }


    @Override
    public void show(Activity activity, int position) {
        interstitial.show(activity, listener, listener, listener, listener);
    }


    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Devices below Honeycomb fail at once without touching the SDK.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, network);
        } else {
            AppLovinSdkSettings settings = new AppLovinSdkSettings();
            // getString throws JSONException when the key is missing, and that exception leaves
            // loadAd before the listener is created.
            AppLovinSdk sdk = AppLovinSdk.getInstance(AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), settings, activity);
            sdk.initializeSdk();
            sdk.getTargetingData().setLocation(AdUtils.getLocation(activity));

            // Each load replaces the listener and the interstitial, so show plays the latest one
            // and reports against that load's position and request id.
            listener = new AppLovinListener(network, position, requestId);
            interstitial = AppLovinIncentivizedInterstitial.create(sdk);
            interstitial.preload(listener);
        }
    }
}
