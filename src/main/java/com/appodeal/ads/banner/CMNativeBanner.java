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

    public static AdNetwork getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            CMNativeBanner adAdapter = null;
            if (AdUtils.isAvailable(requiredParams)) {
                adAdapter = new CMNativeBanner();
            }
            instance = new AdNetwork(documentTree, adAdapter).withFlag();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        String appId = AdManager.adUnits.get(type).config.getString(StringDecoder.decode(""));
        String posId = AdManager.adUnits.get(type).config.getString(StringDecoder.decode(""));
        String configData = AdManager.adUnits.get(type).config.getString(StringDecoder.decode(""));
        CMAdInitializer.init(activity, appId, configData);

        nativeBannerView = new CMNativeBannerView(activity);
        nativeBannerView.setAdSize(CMBannerAdSize.BANNER_300_250);
        nativeBannerView.setBannerAutorefreshEnabled(false);
        nativeBannerView.setPosid(posId);
        nativeBannerView.setAdListener(new CMNativeBannerListener(instance, type, count));
        nativeBannerView.loadAd();
    }

    @Override
    public void destroyAd(View view) {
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
