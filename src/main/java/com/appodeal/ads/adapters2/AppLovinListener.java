/*
 * Forwards a rewarded AppLovin ad's load, display, click, hide and reward events to AdCallbacks
 * for one position, and load results also carry the request id. Video playback events are received
 * but not reported, so the unit counts as finished only when AppLovin verifies the reward.
 */
package com.appodeal.ads.adapters2;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;

import java.util.Map;

/** Hands the rewarded AppLovin ad's reports to {@link AdCallbacks}; the verified reward finishes the unit. */
class AppLovinListener implements AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener,
        AppLovinAdDisplayListener, AppLovinAdClickListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    AppLovinListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void userRewardVerified(AppLovinAd ad, Map<String, String> response) {
        // The reward response map is not read; verification alone finishes the unit, whether or
        // not the video played to its end.
        AdCallbacks.onFinished(position, network);
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd ad) {
    }

    /**
     * Left empty, so fullyWatched and percentViewed have no effect; finishing comes only from
     * userRewardVerified.
     */
    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double percentViewed, boolean fullyWatched) {
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        // Hiding reports closed whether or not a reward was verified first.
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        AdCallbacks.onClicked(position, network);
    }
}
