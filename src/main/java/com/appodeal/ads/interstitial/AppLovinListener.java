/*
 * Forwards an AppLovin interstitial's events to AdCallbacks for one position and hands the
 * received ad to the network's AppLovinInterstitial for the show.
 */
package com.appodeal.ads.interstitial;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;

/** Hands the AppLovin interstitial's reports to {@link AdCallbacks}; keeps the received ad for the show. */
class AppLovinListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    AppLovinListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    /**
     * The ad is stored before loaded is reported, so whatever reacts to the load finds it. The
     * cast throws ClassCastException if the network holds another adapter type.
     */
    @Override
    public void adReceived(AppLovinAd ad) {
        ((AppLovinInterstitial) network.adapter).ad = ad;
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The error code is dropped; any failure counts as a failed load.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdCallbacks.onClicked(position, network);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        AdCallbacks.onClosed(position, network);
    }
}
