/*
 * Loads and shows a CM interstitial for an ad unit slot. getInstance creates one cached network,
 * with a null adapter when the given classes are missing, and applies withFlag(). loadAd reads an
 * app id, a placement and a third config value, initialises the SDK and sets an image download
 * listener on the factory. It then creates a new manager for each load, with a listener tied to
 * the network, slot and request id. show displays the ad through that manager.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.CMAdInitializer;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;

import strings.StringDecoder;

import org.json.JSONException;

public class CmInterstitial extends AdAdapter {
    private InterstitialAdManager adManager;
    private static AdNetwork network;
    
    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            CmInterstitial cmInterstitial;
            if (AdUtils.isAvailable(classes)) {
                cmInterstitial = new CmInterstitial();
            } else {
                cmInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), cmInterstitial).withFlag();
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Each getString throws JSONException on a missing key, so a config without all three
        // values fails before the manager is made.
        String appId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        String placement = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        CMAdInitializer.init(activity, appId,
                AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        CMAdManagerFactory.setImageDownloadListener(new CMAdInitializer.ImageDownloader());
        adManager = new InterstitialAdManager(activity, placement);
        adManager.setInterstitialCallBack(new CmListener(network, position, requestId));
        adManager.loadAd();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void show(Activity activity, int position) {
        // adManager is set only by loadAd, so show needs a prior load.
        adManager.showAd();
    }
}
