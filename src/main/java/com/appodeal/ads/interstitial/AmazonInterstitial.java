/*
 * Loads and shows an Amazon interstitial for an ad unit slot. The two getInstance overloads share
 * one static network. Whichever runs first fixes the network's name and the class check it used,
 * and later calls to either one return that same object. loadAd sets the app key from the slot's
 * config and enables testing in test mode. It then loads with a new listener tied to the network,
 * slot and request id, and show displays that interstitial.
 */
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
    private static AdNetwork network;
    public AmazonListener listener;
    private InterstitialAd interstitial;
    
    public static AdNetwork getInstance() {
        if (network == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            network = new AdNetwork(StringDecoder.decode(""), getRequirements(), amazonInterstitial);
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }
    
    /**
     * Unlike the no-argument overload, this one takes the name and the classes to check from the
     * caller. Once network exists, both arguments are ignored.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            AmazonInterstitial amazonInterstitial;
            if (AdUtils.isAvailable(classes)) {
                amazonInterstitial = new AmazonInterstitial();
            } else {
                amazonInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), amazonInterstitial);
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // The app key is set through the static AdRegistration on every load, so the latest slot's
        // config decides it.
        AdRegistration.setAppKey(
                AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }
        interstitial = new InterstitialAd(activity);
        listener = new AmazonListener(network, position, requestId);
        interstitial.setListener(listener);

        // Geolocation targeting is turned on, and one advanced option with a decoded key and value
        // is added.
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
        // Valid only after loadAd, which creates interstitial.
        interstitial.showAd();
    }
}
