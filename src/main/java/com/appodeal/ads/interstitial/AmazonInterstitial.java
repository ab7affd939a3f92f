package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.amazon.device.ads.InterstitialAd;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdInstanceBase;
import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealSettings;

import strings.StringDecoder;

import org.json.JSONException;

public class AmazonInterstitial extends AdAdapter {
    private static AdInstanceBase adNetwork;
    public AmazonListener listener;
    private InterstitialAd interstitial;
    
    public static AdInstanceBase getAdapter() {
        if (adNetwork == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            adNetwork = new AdInstanceBase(StringDecoder.decode(""), getRequiredClasses(), amazonInterstitial);
        }
        return adNetwork;
    }

    private static String[] getRequiredClasses() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdInstanceBase getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            adNetwork = new AdInstanceBase(key, getRequiredClasses(), amazonInterstitial);
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity acitvity, int position, int aId) throws JSONException {
        AdRegistration.setAppKey(
                AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode("")));
        if (AppodealSettings.testing) {
            AdRegistration.enableTesting(true);
        }
        interstitial = new InterstitialAd(acitvity);
        listener = new AmazonListener(adNetwork, position, aId);
        interstitial.setListener(listener);

        AdTargetingOptions options = new AdTargetingOptions().enableGeoLocation(true)
                        .setAdvancedOption(StringDecoder.decode(""),
                                StringDecoder.decode(""));
        interstitial.loadAd(options);
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        AdRegistration.enableLogging(enabled);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void prepare(Activity acitvity, int position) {
        interstitial.showAd();
    }
}
