package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdEvents;
import com.appodeal.ads.AdInstanceBase;
import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialActivity;
import com.appodeal.ads.InterstitialTracker;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.NetworkAdData;
import com.appodeal.ads.networks.NetworkRequest;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidInterstitialAdapter extends AdAdapter {

    private String rtbId;
    private String baseUrl;
    private String contentType;
    private String savedBaseUrl;
    private String savedContentType;
    private String savedRtbId;
    private MRAIDInterstitial mraidInterstitial;
    private InterstitialActivity interstitialActivity;

    private static AdInstanceBase instance;

    public static AdInstanceBase getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            MraidInterstitialAdapter adAdapter = null;
            if (AdUtils.checkRequirements(requiredParams)) {
                adAdapter = new MraidInterstitialAdapter();
            }
            instance = new AdInstanceBase(documentTree, new String[0], adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        adMarkup = null;
        mraidInterstitial = null;
        String adId = AdNetworkConfig.configs.get(type).json.getString(StringDecoder.decode(""));
        new NetworkRequest(activity, new LoadListener(), type, count, adId, null, true);
    }

    @Override
    public void show(Activity activity, int type) {
        AdUtils.startInterstitial(activity, instance, type);
    }

    @Override
    public void saveLoadedData() {
        savedBaseUrl = baseUrl;
        savedContentType = contentType;
        savedRtbId = rtbId;
    }

    @Override
    public void showInActivity(InterstitialActivity activity, int type) {
        interstitialActivity = activity;
        InterstitialTracker.track(activity);
        mraidInterstitial.show(activity);
        AdEvents.onShown(type, instance);
    }

    @Override
    public void sendSavedContentRequest(Activity activity, int type) {
        new NetworkRequest(activity, null, type, 0, savedContentType, savedBaseUrl, false);
    }

    @Override
    public void sendSavedRtbRequest(Activity activity, int type) {
        new NetworkRequest(activity, null, type, 0, savedRtbId, savedBaseUrl, false);
    }

    @Override
    public InterstitialActivity getInterstitialActivity() {
        return interstitialActivity;
    }

    private class LoadListener implements NetworkRequest.NetworkRequestCallback {

        @Override
        public void onFailed(int type, int count) {
            AdEvents.onLoadFailed(type, count, instance);
        }

        @Override
        public void onLoaded(NetworkAdData adData, int type, int count) {
            try {
                baseUrl = adData.baseUrl;
                contentType = adData.contentType;
                rtbId = adData.rtbId;
                if (adData.adMarkup != null) {
                    adMarkup = adData.adMarkup;
                    MraidInterstitialListener listener = new MraidInterstitialListener(instance, type, count);
                    RtbInfo rtbInfo = getRtbInfo(instance.getName(), type);
                    mraidInterstitial = new MRAIDInterstitial(Appodeal.context, null, adMarkup, null, adData.width, adData.height, listener, listener, rtbInfo);
                } else {
                    // A response without markup counts as a failed load
                    AdEvents.onLoadFailed(type, count, instance);
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                AdEvents.onLoadFailed(type, count, instance);
            }
        }
    }
}
