/*
 * Forwards an AppLovin video's events to AdCallbacks for one position and hands the received ad to
 * the network's AppLovinAdapter so it can be shown later. Load results carry the request id;
 * display, click, finish and close carry only the position.
 */
package com.appodeal.ads.adnetworks;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;

/** Hands the AppLovin video's reports to {@link AdCallbacks}; keeps the received ad for the show. */
class AppLovinListener implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener,
        AppLovinAdVideoPlaybackListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    AppLovinListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    /**
     * Stores the ad on the network's AppLovinAdapter before reporting loaded, so the ad is in
     * place when the load is seen. The cast throws ClassCastException if the network holds a
     * different adapter.
     */
    @Override
    public void adReceived(AppLovinAd ad) {
        ((AppLovinAdapter) network.adapter).ad = ad;
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdCallbacks.onClicked(position, network);
    }

    /**
     * The start of playback is not reported.
     */
    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
        // Example: ending at 80 percent without a full watch gives no finish, yet adHidden still
        // reports closed.
        if (fullyWatched) {
            AdCallbacks.onFinished(position, network);
        }
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        AdCallbacks.onClosed(position, network);
    }
}
