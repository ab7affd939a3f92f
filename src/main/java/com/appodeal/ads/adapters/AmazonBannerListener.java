/*
 * Forwards Amazon banner load, failure and expand events to AdCallbacks for the unit position and
 * request id fixed at construction; a dismissal reports nothing.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdListener;

/** Hands the Amazon banner's reports to {@link AdCallbacks}. */
public class AmazonBannerListener implements AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    public AmazonBannerListener(AdNetwork network, int position, int requestId) {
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
        // The error text is dropped; each failure is reported alike.
        AdCallbacks.onFailed(position, requestId, network);
    }

    /** A tap expands the banner. */
    @Override
    public void onAdExpanded(Ad ad) {
        AdCallbacks.onClicked(position, network);
    }

    /**
     * Collapsing the banner back sends no callback.
     */
    @Override
    public void onAdDismissed(Ad ad) {
    }
}
