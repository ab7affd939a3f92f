/*
 * Forwards an AdMob interstitial's lifecycle events to AdCallbacks. Load and failure go with the
 * request id; opening, leaving the app and closing go with the position only.
 */
package com.appodeal.ads.interstitial;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;

/** Hands the AdMob interstitial's reports to {@link AdCallbacks}. */
class AdMobListener extends AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    AdMobListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onAdOpened() {
        // Opening the interstitial counts as shown.
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application counts as a click; this listener has no other click report.
        AdCallbacks.onClicked(position, network);
    }

    @Override
    public void onAdClosed() {
        AdCallbacks.onClosed(position, network);
    }
}
