/*
 * Loads and shows a com.facebook.ads interstitial for an ad unit slot. getInstance creates one
 * cached network, with a null adapter when the given classes are missing. Below Honeycomb, loadAd
 * fails at once. Otherwise it builds the ad from the slot's placement id, with a listener tied to
 * the network, slot and request id, and show displays it.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.os.Build;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.facebook.ads.InterstitialAd;

import strings.StringDecoder;

import org.json.JSONException;

public class FacebookInterstitial extends AdAdapter {
    private static AdNetwork network;
    private InterstitialAd interstitial;
            
    /**
     * Unlike the other adapters in this package, this method is public, so callers outside the
     * class can read the requirement list.
     */
    public static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }

    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            FacebookInterstitial facebookInterstitial;
            if (AdUtils.isAvailable(classes)) {
                facebookInterstitial = new FacebookInterstitial();
            } else {
                facebookInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), facebookInterstitial);
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Below API 11, failure is reported without creating an ad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }
        String placementId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        interstitial = new InterstitialAd(activity, placementId);
        interstitial.setAdListener(new FacebookListener(network, position, requestId));
        interstitial.loadAd();
    }

    @Override
    public void show(Activity activity, int position) {
        interstitial.show();
    }
}
