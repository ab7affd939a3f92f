/*
 * Requests and shows a Google Mobile Ads interstitial for an ad unit slot. getInstance builds one
 * cached AdNetwork, whose adapter is null when the checked SDK class is missing. loadAd reads the
 * unit id from the slot's config and builds a request. It then attaches a listener tied to the
 * shared network, the slot and the request id. show displays the interstitial created by the
 * latest loadAd.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.location.Location;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.networks.TestDeviceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import strings.StringDecoder;

import org.json.JSONException;

public class  AdMobInterstitial extends AdAdapter {
    private InterstitialAd interstitial;
     private static AdNetwork network;
    public static AdNetwork getInstance() {
        if (network == null) {
                AdMobInterstitial adMobInterstitial;
                if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                    adMobInterstitial = new AdMobInterstitial();
                } else {
                    adMobInterstitial = null;
                }
                network = new AdNetwork(StringDecoder.decode(""), getRequirements(), adMobInterstitial);

        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // getString throws JSONException when the config lacks the key, so the load fails before
        // any SDK object is created.
        String adUnitId = AdManager.adUnits.get(position).config
                .getString(StringDecoder.decode(""));
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(adUnitId);
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.tagForChildDirectedTreatment(AppodealSettings.childDirected);

        // In test mode both this device's id and the emulator id are registered, so test ads can
        // be served on either.
        if (AppodealSettings.testMode) {
            builder.addTestDevice(TestDeviceHelper.getDeviceId(activity));
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        try {
            // Older Play Services builders lack this method; the lookup throws before the call
            builder.getClass().getDeclaredMethod(StringDecoder.decode(""), new Class[]{Location.class});
            builder.setLocation(AdUtils.getLocation(activity));
        } catch (NoSuchMethodException e) {
            Appodeal.logException(e);
        }
        AdRequest request = builder.build();
        AdMobListener adMobListener = new AdMobListener(network, position, requestId);
        interstitial.setAdListener(adMobListener);
        interstitial.loadAd(request);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void show(Activity activity, int position) {
        // interstitial is assigned only in loadAd, so show must follow a load on this same
        // adapter.
        interstitial.show();
    }
}
