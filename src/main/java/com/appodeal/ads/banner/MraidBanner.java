package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdFailureReporter;
import com.appodeal.ads.AdInstance;
import com.appodeal.ads.AdNetworkStates;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerAdapter;
import com.appodeal.ads.networks.MraidLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidBanner extends BannerAdapter {

    private static AdInstance instance;
    private MRAIDView mraidView;

    public static AdInstance getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            MraidBanner adAdapter = null;
            if (AdUtils.checkRequirements(requiredParams)) {
                adAdapter = new MraidBanner();
            }
            instance = new AdInstance(documentTree, adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        String adId = AdNetworkStates.states.get(type).json.getString(StringDecoder.decode(""));
        Integer priceLimit = AdNetworkStates.states.get(type).json.optInt(StringDecoder.decode(""), 100);
        // A limit of -1 fails the load unless the connection check passes
        if (priceLimit == -1 && !AdUtils.getConnectionInfo(activity).isWifi) {
            AdFailureReporter.onLoadFailed(type, count, instance);
        } else {
            new MraidLoader(activity, new MraidLoadListener(), type, count, adId, priceLimit);
        }
    }

    @Override
    public void destroyView(View view) {
        if (view instanceof MRAIDView) {
            ((MRAIDView) view).destroy();
        }
    }

    @Override
    public int getHeight() {
        return Math.round(AdUtils.getDensity(Appodeal.context) * 250);
    }

    @Override
    public ViewGroup getView() {
        mraidView.show();
        return mraidView;
    }

    private class MraidLoadListener implements MraidLoader.MraidLoadCallback {

        @Override
        public void onFailed(int type, int count) {
            AdFailureReporter.onLoadFailed(type, count, instance);
        }

        @Override
        public void onLoaded(String html, int type, int count) {
            try {
                MraidBannerListener adViewListener = new MraidBannerListener(instance, type, count);
                adMarkup = html;
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), type);
                mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, adViewListener, adViewListener, false, 300, 250, rtbInfo, false);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdFailureReporter.onLoadFailed(type, count, instance);
            }
        }
    }
}
