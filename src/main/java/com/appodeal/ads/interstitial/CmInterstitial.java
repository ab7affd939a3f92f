package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdInstanceBase;
import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.CMAdInitializer;
import com.cmcm.adsdk.CMAdManagerFactory;
import com.cmcm.adsdk.interstitial.InterstitialAdManager;

import strings.StringDecoder;

import org.json.JSONException;

public class CmInterstitial extends AdAdapter {
    private InterstitialAdManager adManager;
    private static AdInstanceBase adNetwork;
    
    private static String[] getRequiredClasses() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdInstanceBase getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            CmInterstitial cmInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                cmInterstitial = new CmInterstitial();
            } else {
                cmInterstitial = null;
            }
            adNetwork = new AdInstanceBase(key, getRequiredClasses(), cmInterstitial).withExtraMode();
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity activity, int position, int aId) throws JSONException {
        String initId = AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode(""));
        String placement = AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode(""));
        com.appodeal.ads.networks.CMAdInitializer.init(activity, initId,
                AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode("")));
        CMAdManagerFactory.setImageDownloadListener(new CMAdInitializer.ImageDownloader());
        adManager = new InterstitialAdManager(activity, placement);
        adManager.setInterstitialCallBack(new CmListener(adNetwork, position, aId));
        adManager.loadAd();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void prepare(Activity activity, int position) {
        adManager.showAd();
    }
}
