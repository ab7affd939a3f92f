/*
 * Loads Amazon banners into an AdLayout that NetworkAdapter then shows. getInstance makes one
 * shared AdNetwork whose adapter is null when the SDK classes cannot be loaded. loadAd registers
 * the app key from the unit's config, picks a size by screen and routes the SDK's reports through
 * an AmazonBannerListener to AdCallbacks. destroyAd releases the layout once NetworkAdapter takes
 * it off screen.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class AmazonBannerAdapter extends NetworkAdapter {
    private static AdNetwork instance;
    private AdLayout adLayout;
    public AmazonBannerListener listener;

    public static AdNetwork getInstance(String name, String[] classes) {
        // The first call fixes the instance; later calls return it unchanged, whatever name or
        // classes they pass.
        if (instance == null) {
            AmazonBannerAdapter adapter;
            if (AdUtils.isAvailable(classes)) {
                adapter = new AmazonBannerAdapter();
            } else {
                adapter = null;
            }
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    /**
     * Works like the overload above, with the network name and the required class taken from
     * StringDecoder.decode.
     */
    public static AdNetwork getInstance() {
        if (instance == null) {
            AmazonBannerAdapter adapter;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                adapter = new AmazonBannerAdapter();
            } else {
                adapter = null;
            }
            instance = new AdNetwork(StringDecoder.decode(""), adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        AdRegistration.setAppKey(AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }
        float screenWidthDp = AdUtils.getScreenWidthDp(activity);
        float screenHeightDp = AdUtils.getScreenHeightDp(activity);
        // The 728x90 leaderboard is used only on tablets at least 728 dp wide and over 720 dp
        // tall, e.g. an 800x1280 dp tablet; a phone or an 800x700 dp tablet gets 320x50. height is
        // in dp, for getHeight.
        if (!ViewAdSettings.isTablet || screenWidthDp < 728.0f || screenHeightDp <= 720.0f) {
            adLayout = new AdLayout(activity, AdSize.SIZE_320x50.disableScaling());
            height = 50;
        } else {
            adLayout = new AdLayout(activity, AdSize.SIZE_728x90.disableScaling());
            height = 90;
        }
        // The listener reports under the shared instance, so callbacks name the same AdNetwork
        // that getInstance returned.
        listener = new AmazonBannerListener(instance, position, requestId);
        adLayout.setListener(listener);
        adLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adLayout.loadAd(new AdTargetingOptions().enableGeoLocation(true));
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdLayout) {
            ((AdLayout) view).destroy();
        }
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
    public ViewGroup getView() {
        return adLayout;
    }
}
