/*
 * Loads and shows an AppLovin interstitial for an ad unit slot. getInstance creates one cached
 * network, with a null adapter when the given classes are missing, and applies withOption(18).
 * Below Honeycomb, loadAd fails at once. Otherwise it builds an SDK from a key in the slot's
 * config, sets the location and asks the ad service for the next interstitial, reporting through a
 * listener. show renders whatever the ad field holds, using the SDK and listener stored by loadAd.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;

import strings.StringDecoder;

import org.json.JSONException;

public class AppLovinInterstitial extends AdAdapter {
   private static AdNetwork network;
    AppLovinAd ad;
    private AppLovinListener listener;
    private AppLovinSdk sdk;

    
    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            AppLovinInterstitial appLovinInterstitial;
            if (AdUtils.isAvailable(classes)) {
                appLovinInterstitial = new AppLovinInterstitial();
            } else {
                appLovinInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), appLovinInterstitial).withOption(18);
        }
        return network;
    }
    
    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Below API 11, failure is reported right away and nothing is loaded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }
        sdk = AppLovinSdk.getInstance(
                AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")),
                new AppLovinSdkSettings(), activity);
        sdk.initializeSdk();
        sdk.getTargetingData().setLocation(AdUtils.getLocation(activity));
        AppLovinAdService adService = sdk.getAdService();
        // The listener is kept in a field because show reuses it for display and click events.
        listener = new AppLovinListener(network, position, requestId);
        adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, listener);
    }

    @Override
    public void show(Activity activity, int position) {
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, activity);
        dialog.setAdDisplayListener(listener);
        dialog.setAdClickListener(listener);
        // The ad shown is the package-private ad field, and loadAd never assigns it.
        dialog.showAndRender(this.ad);
    }
}
