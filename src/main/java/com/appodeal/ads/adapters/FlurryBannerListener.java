/*
 * Forwards a Flurry banner's fetch, error and click reports to AdCallbacks, tagged with the
 * network and ad-unit position it was built with.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;

/** Hands the Flurry banner's reports to {@link AdCallbacks}. */
class FlurryBannerListener implements FlurryAdBannerListener {
    private final AdNetwork network;
    private final int position;
    /**
     * Load and failure reports carry this request id as well as the position; the click report
     * carries only the position.
     */
    private final int requestId;

    FlurryBannerListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onFetched(FlurryAdBanner banner) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onError(FlurryAdBanner banner, int errorCode) {
        // The Flurry error code is dropped; any error counts as a failed load.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onClicked(FlurryAdBanner banner) {
        AdCallbacks.onClicked(position, network);
    }
}
