/*
 * Loads an Amazon 300x250 banner for the ad unit at a given position and hands the AdLayout to the
 * ad framework. Both getInstance overloads share one static AdNetwork, so whichever runs first
 * fixes its name and whether it holds an adapter. loadAd sets the app key and test flag on the
 * global AdRegistration before it builds the AdLayout. It then attaches an AmazonBannerListener,
 * kept in a public field, that reports results for the shared instance, position and request id.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class AmazonBanner extends NetworkAdapter {

    private static AdNetwork instance;
    public com.appodeal.ads.adapters.AmazonBannerListener listener;
    private AdLayout adLayout;

    /**
     * If either overload has already created the instance, it is returned as is and name and
     * classes are ignored.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AmazonBanner adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new AmazonBanner();
            }
            instance = new AdNetwork(name, adAdapter);
        }
        return instance;
    }

    /**
     * Takes its class names and network name from StringDecoder instead of from arguments. The
     * adapter is null when those classes are unavailable.
     */
    public static AdNetwork getInstance() {
        if (instance == null) {
            AmazonBanner adAdapter = null;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                adAdapter = new AmazonBanner();
            }
            instance = new AdNetwork(StringDecoder.decode(""), adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        String appKey = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // The key is set process-wide on AdRegistration, so each load overwrites the key set by
        // the one before.
        AdRegistration.setAppKey(appKey);

        // Testing is switched on in test mode but never switched off here, so it stays on for
        // later loads.
        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }

        adLayout = new AdLayout(activity, AdSize.SIZE_300x250);
        listener = new com.appodeal.ads.adapters.AmazonBannerListener(instance, position, requestId);
        adLayout.setListener(listener);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(lp);
        // Geo-location targeting is enabled on every request.
        AdTargetingOptions targetingOptions = new AdTargetingOptions().enableGeoLocation(true);
        adLayout.loadAd(targetingOptions);
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdLayout) {
            ((AdLayout) view).destroy();
        }
    }

    @Override
    public void setLogging(boolean debuggable) {
        // Passes the framework's debug flag on to Amazon's SDK logging.
        AdRegistration.enableLogging(debuggable);
    }

    @Override
    public ViewGroup getView() {
        return adLayout;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
