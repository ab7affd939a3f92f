package com.appodeal.ads.banner;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;

/** Hands the AdMob banner's reports to {@link AdCallbacks}. */
class AdMobBannerListener extends AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    AdMobBannerListener(AdNetwork network, int position, int requestId) {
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

    /** A tap opens the ad's overlay. */
    @Override
    public void onAdOpened() {
        AdCallbacks.onClicked(position, network);
    }
}
