/*
 * Relays the Facebook SDK's interstitial events for one ad unit to AdCallbacks under the network,
 * position and request id given at construction. Load results carry the request id, while display,
 * click and dismiss reports carry only position and network.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;

/** Hands the Facebook interstitial's reports to {@link AdCallbacks}. */
class FacebookListener implements InterstitialAdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    FacebookListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onError(Ad ad, String error) {
        // The Ad object and the error text are both dropped, so all errors look alike downstream.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdCallbacks.onClicked(position, network);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        AdCallbacks.onClosed(position, network);
    }
}
