/*
 * Loads an AdMob banner for one ad unit, with its network name and required class list read
 * through StringDecoder rather than passed in. getInstance caches one AdNetwork holding this
 * adapter, or null when the class is not available. loadAd builds an AdView, picks its size from
 * screen dimensions and settings, builds the request, and starts loading with a listener tied to
 * this network, position and request id. getView returns the latest view, and destroyAd destroys
 * any AdView handed to it.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.TestDeviceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import decoder.StringDecoder;

import org.json.JSONException;

public class AdMobBannerAdapterAlt extends NetworkAdapter {
    private static AdNetwork instance;
    private AdView adView;

    public static AdNetwork getInstance() {
        // Only the first call builds the AdNetwork, so availability is checked once and later
        // calls reuse the result.
        if (instance == null) {
            AdMobBannerAdapterAlt adapter;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                adapter = new AdMobBannerAdapterAlt();
            } else {
                adapter = null;
            }
            instance = new AdNetwork(StringDecoder.decode(""), adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        String adUnitId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        float screenWidthDp = AdUtils.getScreenWidthDp(activity);
        float screenHeightDp = AdUtils.getScreenHeightDp(activity);
        if (!ViewAdSettings.smartBanners || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // This is the non-smart path, taken when smart banners are off or the OS predates Ice
            // Cream Sandwich. A leaderboard of height 90 requires a tablet at least 728dp wide and
            // over 720dp tall; otherwise, for example on a 600dp-wide tablet, BANNER with height
            // 50 is used.
            if (ViewAdSettings.isTablet && screenWidthDp >= 728.0f && screenHeightDp > 720.0f) {
                adView.setAdSize(AdSize.LEADERBOARD);
                height = 90;
            } else {
                adView.setAdSize(AdSize.BANNER);
                height = 50;
            }
        } else if (screenHeightDp <= 400.0f) {
            adView.setAdSize(AdSize.SMART_BANNER);
            height = 32;
        } else if (screenHeightDp > 720.0f) {
            adView.setAdSize(AdSize.SMART_BANNER);
            height = 90;
        } else {
            adView.setAdSize(AdSize.SMART_BANNER);
            height = 50;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.tagForChildDirectedTreatment(AppodealSettings.childDirected);
        if (AppodealSettings.testMode) {
            builder.addTestDevice(TestDeviceHelper.getDeviceId(activity));
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        try {
            // When the reflective lookup fails, the location step is skipped, the exception is
            // logged, and loading continues.
            builder.getClass().getDeclaredMethod(StringDecoder.decode(""), Location.class);
            builder.setLocation(AdUtils.getLocation(activity));
        } catch (NoSuchMethodException e) {
            Appodeal.logException(e);
        }
        AdRequest adRequest = builder.build();
        adView.setAdListener(new AdMobBannerListener(instance, position, requestId, adView.getAdSize()));
        adView.loadAd(adRequest);
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }
}
