/*
 * Relays the CM SDK's interstitial events for one ad unit to AdCallbacks, tagging each with the
 * network, unit position and request id set at construction. Load success and failure carry the
 * request id; display, click and dismiss carry only position and network.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.cmcm.adsdk.interstitial.InterstitialAdCallBack;

/** Hands the CM interstitial's reports to {@link AdCallbacks}. */
class CmListener implements InterstitialAdCallBack {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    CmListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onAdLoadFailed(int errorCode) {
        // The SDK's error code is dropped, so every load failure reaches AdCallbacks the same way.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onAdDisplayed() {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onAdClicked() {
        AdCallbacks.onClicked(position, network);
    }

    @Override
    public void onAdDismissed() {
        AdCallbacks.onClosed(position, network);
    }
}
