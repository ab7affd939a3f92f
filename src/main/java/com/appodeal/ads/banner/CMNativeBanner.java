package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdInstance;
import com.appodeal.ads.AdNetworkStates;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.BannerAdapter;
import com.appodeal.ads.networks.CMAdInitializer;
import com.cmcm.adsdk.banner.CMBannerAdSize;
import com.cmcm.adsdk.banner.CMNativeBannerView;

import decoder.StringDecoder;

import org.json.JSONException;

public class CMNativeBanner extends BannerAdapter {

    private static AdInstance instance;

    public CMNativeBannerView nativeBannerView;

    public static AdInstance getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            CMNativeBanner adAdapter = null;
            if (AdUtils.checkRequirements(requiredParams)) {
                adAdapter = new CMNativeBanner();
            }
            instance = new AdInstance(documentTree, adAdapter).markNative();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        String appId = AdNetworkStates.states.get(type).json.getString(StringDecoder.decode(""));
        String posId = AdNetworkStates.states.get(type).json.getString(StringDecoder.decode(""));
        String configData = AdNetworkStates.states.get(type).json.getString(StringDecoder.decode(""));
        CMAdInitializer.init(activity, appId, configData);

        nativeBannerView = new CMNativeBannerView(activity);
        nativeBannerView.setAdSize(CMBannerAdSize.BANNER_300_250);
        nativeBannerView.setBannerAutorefreshEnabled(false);
        nativeBannerView.setPosid(posId);
        nativeBannerView.setAdListener(new CMNativeBannerListener(instance, type, count));
        nativeBannerView.loadAd();
    }

    @Override
    public void destroyView(View view) {
        if (view instanceof CMNativeBannerView) {
            ((CMNativeBannerView) view).onDestroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return nativeBannerView;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
