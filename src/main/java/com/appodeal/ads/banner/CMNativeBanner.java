/*
 * Loads a 300x250 native banner from the CM SDK for the ad unit at a given position. loadAd reads
 * three config strings and first initializes the SDK through CMAdInitializer with the app and
 * publisher ids. It then builds a CMNativeBannerView for the placement id, with a
 * CMNativeBannerListener bound to the shared static AdNetwork, position and request id.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.CMAdInitializer;
import com.cmcm.adsdk.banner.CMBannerAdSize;
import com.cmcm.adsdk.banner.CMNativeBannerView;

import decoder.StringDecoder;

import org.json.JSONException;

public class CMNativeBanner extends NetworkAdapter {

    private static AdNetwork instance;

    public CMNativeBannerView nativeBannerView;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            CMNativeBanner adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new CMNativeBanner();
            }
            // The AdNetwork is created once with withFlag applied; later calls return it
            // unchanged.
            instance = new AdNetwork(name, adAdapter).withFlag();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Any of the three getString calls throws JSONException when its key is missing, before
        // initialization runs.
        String appId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String posId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String publisherId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        CMAdInitializer.init(activity, appId, publisherId);

        nativeBannerView = new CMNativeBannerView(activity);
        nativeBannerView.setAdSize(CMBannerAdSize.BANNER_300_250);
        // With auto-refresh off, the view does not swap ads on its own; a new ad needs another
        // loadAd.
        nativeBannerView.setBannerAutorefreshEnabled(false);
        nativeBannerView.setPosid(posId);
        nativeBannerView.setAdListener(new CMNativeBannerListener(instance, position, requestId));
        nativeBannerView.loadAd();
    }

    @Override
    public void destroyAd(View view) {
        // Other view types are ignored; the CM view is released through onDestroy.
        if (view instanceof CMNativeBannerView) {
            ((CMNativeBannerView) view).onDestroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return nativeBannerView;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
