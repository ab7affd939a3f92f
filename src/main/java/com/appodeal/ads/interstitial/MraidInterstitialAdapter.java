/*
 * Loads MRAID interstitials through a NetworkRequest and shows them inside an
 * InterstitialActivity. loadAd clears the previous markup and interstitial. The inner LoadListener
 * then records the response's base URL, content type and RTB id and builds an MRAIDInterstitial
 * from the markup. show opens the interstitial activity, which then calls showAd. saveLoadedData
 * copies the current response values into saved fields, which the two sendSaved methods use for
 * requests that take no callback. A static AdNetwork holds the single adapter.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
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

    private static AdNetwork network;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            MraidInterstitialAdapter adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new MraidInterstitialAdapter();
            }
            // Built once with an empty string array. A null adapter is wrapped when the classes
            // are unavailable.
            network = new AdNetwork(name, new String[0], adAdapter);
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Clearing both first means a failed load leaves no ad from an earlier response behind.
        adMarkup = null;
        mraidInterstitial = null;
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        new NetworkRequest(activity, new LoadListener(), position, requestId, url, null, true);
    }

    @Override
    public void show(Activity activity, int position) {
        AdUtils.showInterstitialActivity(activity, network, position);
    }

    @Override
    public void saveLoadedData() {
        // The saved copies stay fixed when a later load overwrites the current fields, so saved
        // requests refer to the ad that was saved.
        savedBaseUrl = baseUrl;
        savedContentType = contentType;
        savedRtbId = rtbId;
    }

    /**
     * Needs a successful onLoaded first, since mraidInterstitial is null after loadAd until one is
     * built.
     */
    @Override
    public void showAd(InterstitialActivity activity, int position) {
        // The activity is kept so getActivity can return it until the next showAd.
        interstitialActivity = activity;
        InterstitialTracker.register(activity);
        mraidInterstitial.show(activity);
        // onShown is reported right after show is called, without waiting for any callback.
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void sendSavedContentRequest(Activity activity, int position) {
        // Sent with no callback and request id 0, using the saved content type and base URL.
        new NetworkRequest(activity, null, position, 0, savedContentType, savedBaseUrl, false);
    }

    @Override
    public void sendSavedRtbRequest(Activity activity, int position) {
        // Same as the content request, but uses the saved RTB id.
        new NetworkRequest(activity, null, position, 0, savedRtbId, savedBaseUrl, false);
    }

    @Override
    public InterstitialActivity getActivity() {
        return interstitialActivity;
    }

    private class LoadListener implements NetworkRequest.NetworkRequestCallback {

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, network);
        }

        @Override
        public void onLoaded(NetworkAdData adData, int position, int requestId) {
            try {
                // These three values are stored even when the response has no markup, so
                // saveLoadedData can copy them either way.
                baseUrl = adData.baseUrl;
                contentType = adData.contentType;
                rtbId = adData.rtbId;
                if (adData.adMarkup != null) {
                    adMarkup = adData.adMarkup;
                    MraidInterstitialListener listener = new MraidInterstitialListener(network, position, requestId);
                    RtbInfo rtbInfo = getRtbInfo(network.getName(), position);
                    // The interstitial is sized by the response's width and height, and its
                    // listener is bound to the shared network, position and request id.
                    mraidInterstitial = new MRAIDInterstitial(Appodeal.context, null, adMarkup, null, adData.width, adData.height, listener, listener, rtbInfo);
                } else {
                    // A response without markup counts as a failed load
                    AdCallbacks.onFailed(position, requestId, network);
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, network);
            }
        }
    }
}
