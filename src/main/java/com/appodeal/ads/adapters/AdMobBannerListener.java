/*
 * Adapts AdMob's banner listener to AdCallbacks for one unit position and request id, so each
 * report names the load that caused it; the size is used only in the load log.
 */
package com.appodeal.ads.adapters;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.appodeal.ads.Appodeal;

/** Hands the AdMob banner's reports to {@link AdCallbacks}. */
public class AdMobBannerListener extends AdListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;
    private final AdSize size;

    public AdMobBannerListener(AdNetwork network, int position, int requestId, AdSize size) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
        this.size = size;
    }

    @Override
    public void onAdLoaded() {
        Appodeal.log("AdMob banner loaded: " + size);
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The error code is not passed on; every failure is reported the same way.
        AdCallbacks.onFailed(position, requestId, network);
    }

    /** A tap opens the ad's overlay. */
    @Override
    public void onAdOpened() {
        // Opening the overlay is reported as a click.
        AdCallbacks.onClicked(position, network);
    }
}
