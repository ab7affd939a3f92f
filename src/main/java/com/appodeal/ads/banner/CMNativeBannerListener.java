/*
 * Forwards a CM native banner's load, failure and click events to AdCallbacks for the position and
 * request it was built with.
 */
package com.appodeal.ads.banner;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.cmcm.adsdk.banner.CMBannerAdListener;
import com.cmcm.adsdk.banner.CMNativeBannerView;

/** Hands the CM banner's reports to {@link AdCallbacks}. */
public class CMNativeBannerListener implements CMBannerAdListener {
    private final AdNetwork network;
    private final int position;
    /**
     * Used only for load results; the click report carries the position alone.
     */
    private final int requestId;

    public CMNativeBannerListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void adLoaded(CMNativeBannerView view) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void adFailedToLoad(CMNativeBannerView view, int errorCode) {
        // The error code is dropped; any failure counts as a failed load.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onAdClicked(CMNativeBannerView view) {
        AdCallbacks.onClicked(position, network);
    }
}
