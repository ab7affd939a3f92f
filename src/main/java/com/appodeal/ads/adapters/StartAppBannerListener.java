/*
 * Forwards a StartApp banner's receive, failure and click reports to AdCallbacks for the position
 * and request it was built with.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import android.view.View;

import com.startapp.android.publish.banner.BannerListener;

/** Hands the StartApp banner's reports to {@link AdCallbacks}. */
class StartAppBannerListener implements BannerListener {
    private final AdNetwork network;
    private final int position;
    /**
     * Only load results carry the request id; the click report carries the position alone.
     */
    private final int requestId;

    StartAppBannerListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onReceiveAd(View banner) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onFailedToReceiveAd(View banner) {
        // Any failure to receive counts as a failed load for this request.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onClick(View banner) {
        AdCallbacks.onClicked(position, network);
    }
}
