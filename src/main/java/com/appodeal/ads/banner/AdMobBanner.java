/*
 * Loads a Google Mobile Ads medium-rectangle banner for the ad unit at a given position and gives
 * it to the ad framework through NetworkAdapter overrides. A static AdNetwork wraps the single
 * adapter. Each loadAd call builds a new AdView, sets up the request from AppodealSettings, and
 * attaches an AdMobBannerListener that reports results for that AdNetwork, position and request
 * id. getView returns the view from the latest loadAd, so it is null until the first load.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.TestDeviceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import decoder.StringDecoder;

import org.json.JSONException;

public class AdMobBanner extends NetworkAdapter {

    private static AdNetwork instance;
    private AdView adView;

    /**
     * Builds the shared AdNetwork on the first call only. If the classes are not available it
     * wraps a null adapter, and later calls return that same instance whatever arguments they
     * pass.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AdMobBanner adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new AdMobBanner();
            }
            instance = new AdNetwork(name, adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // getString throws JSONException when the unit config lacks the key, which leaves the
        // method before any view is created.
        String adUnitId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // Each load replaces adView; this class releases an earlier view only when it is passed to
        // destroyAd.
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.tagForChildDirectedTreatment(AppodealSettings.childDirected);

        // Test mode registers both this device's id and the emulator id as test devices.
        if (AppodealSettings.testMode) {
            adRequestBuilder.addTestDevice(TestDeviceHelper.getDeviceId(activity));
            adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        // The location is only set when the SDK's builder offers the method
        try {
            // When the lookup fails, the exception is logged and the request is still built and
            // loaded, just without a location.
            AdRequest.Builder.class.getDeclaredMethod(StringDecoder.decode(""), Location.class);
            Location location = AdUtils.getLocation(activity);
            adRequestBuilder.setLocation(location);
        } catch (NoSuchMethodException e) {
            Appodeal.logException(e);
        }

        AdRequest adRequest = adRequestBuilder.build();
        // Callbacks are tagged with the static instance, the position and the request id, plus the
        // banner size read back from the view.
        adView.setAdListener(new com.appodeal.ads.adapters.AdMobBannerListener(instance, position, requestId, adView.getAdSize()));
        adView.loadAd(adRequest);
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
