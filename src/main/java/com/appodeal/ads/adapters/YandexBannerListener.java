/*
 * Forwards a Yandex banner's load, failure and leave-application events to AdCallbacks for the
 * position and request it was built with.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.yandex.mobile.ads.AdEventListener;

/** Hands the Yandex banner's reports to {@link AdCallbacks}. */
class YandexBannerListener implements AdEventListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    YandexBannerListener(AdNetwork network, int position, int requestId) {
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
        // The error code is dropped; any failure counts as a failed load.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onAdLeftApplication() {
        // Leaving the application is the only event this listener reports as a click.
        AdCallbacks.onClicked(position, network);
    }
}
