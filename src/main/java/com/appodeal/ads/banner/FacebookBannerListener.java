/*
 * Forwards a Facebook banner's load, error and click events to AdCallbacks for the position and
 * request it was built with.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdListener;

/** Hands the Facebook banner's reports to {@link AdCallbacks}. */
public class FacebookBannerListener implements AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    public FacebookBannerListener(AdNetwork network, int position, int requestId) {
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
        // The error text is dropped; any error counts as a failed load for this request.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onAdClicked(Ad ad) {
        AdCallbacks.onClicked(position, network);
    }
}
