package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealSettings;

import strings.StringDecoder;

import org.json.JSONException;

public class AmazonInterstitial extends AdAdapter {
    private static AdNetwork adNetwork;
    public AmazonListener listener;
    private InterstitialAd interstitial;
    
    public static AdNetwork getAdapter() {
        if (adNetwork == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            adNetwork = new AdNetwork(StringDecoder.decode(""), getRequiredClasses(), amazonInterstitial);
        }
        return adNetwork;
    }

    private static String[] getRequiredClasses() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdNetwork getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            adNetwork = new AdNetwork(key, getRequiredClasses(), amazonInterstitial);
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        AdRegistration.setAppKey(
                AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }
        interstitial = new InterstitialAd(activity);
        listener = new AmazonListener(adNetwork, position, requestId);
        interstitial.setListener(listener);

        AdTargetingOptions options = new AdTargetingOptions().enableGeoLocation(true)
                        .setAdvancedOption(StringDecoder.decode(""),
                                StringDecoder.decode(""));
        interstitial.loadAd(options);
    }

    @Override
    public void setLogging(boolean enabled) {
        AdRegistration.enableLogging(enabled);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void show(Activity activity, int position) {
        interstitial.showAd();
    }
}
