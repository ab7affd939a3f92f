/*
 * Loads a Facebook Audience Network banner 250 dp high for the ad unit at a given position and
 * gives the view to the ad framework. The static AdNetwork is created once. On old Android
 * versions loadAd reports failure straight away. Otherwise it builds an AdView with the configured
 * placement id and a FacebookBannerListener bound to that AdNetwork, position and request id.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.NetworkAdapter;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import decoder.StringDecoder;

import org.json.JSONException;

public class FacebookBanner extends NetworkAdapter {

    private static AdNetwork instance;
    private AdView adView;

    /**
     * The instance is cached after the first call. Its adapter is null when the classes are
     * unavailable.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            FacebookBanner adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new FacebookBanner();
            }
            instance = new AdNetwork(name, adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Below API level 11 the load is reported as failed right away
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // adView is left untouched in this branch, so getView still returns the view from an
            // earlier load, or null.
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            String placementId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
            adView = new AdView(activity, placementId, AdSize.RECTANGLE_HEIGHT_250);
            // With auto-refresh off, the view keeps one ad; a new one needs another loadAd.
            adView.disableAutoRefresh();
            adView.setAdListener(new FacebookBannerListener(instance, position, requestId));
            adView.loadAd();
        }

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
}
