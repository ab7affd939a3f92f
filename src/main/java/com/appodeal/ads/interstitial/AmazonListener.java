/*
 * Forwards an Amazon interstitial's load, failure, expand and dismiss events to AdCallbacks for
 * one position.
 */
package com.appodeal.ads.interstitial;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdListener;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;

/** Hands the Amazon interstitial's reports to {@link AdCallbacks}. */
public class AmazonListener implements AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    /**
     * The constructor is package-private, so only this package can build one, even though the
     * class is public.
     */
    AmazonListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onAdFailedToLoad(Ad ad, String error) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    /**
     * Expanding counts as shown; this listener reports no clicks.
     */
    @Override
    public void onAdExpanded(Ad ad) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onAdDismissed(Ad ad) {
        AdCallbacks.onClosed(position, network);
    }
}
