package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.adapters.MraidAdListener;
import com.appodeal.ads.networks.MraidLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidBanner extends NetworkAdapter {

    private static AdNetwork instance;
    private MRAIDView mraidView;

    public static AdNetwork getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            MraidBanner adAdapter = null;
            if (AdUtils.isAvailable(requiredParams)) {
                adAdapter = new MraidBanner();
            }
            instance = new AdNetwork(documentTree, adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        String adId = AdManager.adUnits.get(type).config.getString(StringDecoder.decode(""));
        Integer priceLimit = AdManager.adUnits.get(type).config.optInt(StringDecoder.decode(""), 100);
        // A limit of -1 fails the load unless the connection check passes
        if (priceLimit == -1 && !AdUtils.getConnectionInfo(activity).isWifi) {
            AdCallbacks.onFailed(type, count, instance);
        } else {
            new MraidLoader(activity, new MraidLoadListener(), type, count, adId, priceLimit);
        }
    }

    @Override
    public void destroyAd(View view) {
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
            AdCallbacks.onFailed(type, count, instance);
        }

        @Override
        public void onLoaded(String html, int type, int count) {
            try {
                MraidAdListener adViewListener = new MraidAdListener(instance, type, count);
                adMarkup = html;
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), type);
                mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, adViewListener, adViewListener, false, 300, 250, rtbInfo, false);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(type, count, instance);
            }
        }
    }
}
