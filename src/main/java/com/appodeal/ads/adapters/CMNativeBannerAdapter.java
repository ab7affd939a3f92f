/*
 * Loads a fixed 320x50 native banner through the CM SDK for an ad unit and hands the resulting
 * view to the shared NetworkAdapter flow. A lazily created static AdNetwork wraps one adapter, or
 * no adapter when the required classes are absent. loadAd builds a fresh banner view each time,
 * and getView and destroyAd then work on that view.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.banner.CMNativeBannerListener;
import com.appodeal.ads.networks.CMAdInitializer;
import com.cmcm.adsdk.banner.CMBannerAdSize;
import com.cmcm.adsdk.banner.CMNativeBannerView;

import decoder.StringDecoder;

import org.json.JSONException;

public class CMNativeBannerAdapter extends NetworkAdapter{

    public CMNativeBannerView cmNativeBannerView;
    private static AdNetwork instance;

    /**
     * Creates the shared AdNetwork once; later calls return it unchanged, even if they pass a
     * different name or class list.
     */
    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            CMNativeBannerAdapter adapter = null;
            if (AdUtils.isAvailable(classes))
                adapter = new CMNativeBannerAdapter();
            instance = new AdNetwork(name, adapter).withFlag();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Three string settings are read from the ad unit's config by key; a missing key throws
        // JSONException out of loadAd before any SDK call is made.
        String appId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String slot = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String publisherId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        CMAdInitializer.init(activity, appId, publisherId);

        cmNativeBannerView = new CMNativeBannerView(activity);
        cmNativeBannerView.setAdSize(CMBannerAdSize.BANNER_320_50);
        cmNativeBannerView.setBannerAutorefreshEnabled(false);
        cmNativeBannerView.setPosid(slot);
        // Kept equal to the height of the 320x50 size set above.
        height = 50;
        // The listener receives the static instance, so getInstance must have run before loadAd.
        cmNativeBannerView.setAdListener(new CMNativeBannerListener(instance, position, requestId));
        cmNativeBannerView.loadAd();
    }

    @Override
    public void destroyAd(View adView) {
        if(adView instanceof CMNativeBannerView) {
            ((CMNativeBannerView) adView).onDestroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return cmNativeBannerView;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
