/*
 * Maps Vungle SDK events to AdCallbacks for a single ad unit position and updates
 * VungleAdapter.playState from availability events.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.vungle.publisher.EventListener;

class VungleListener implements EventListener {
    private final AdNetwork network;
    private final int position;

    VungleListener(AdNetwork network, int position) {
        this.network = network;
        this.position = position;
    }

    @Override
    public void onAdEnd(boolean wasSuccessfulView) {
        // Closing is reported whether or not the view succeeded.
        AdCallbacks.onClosed(position, network);
    }


    public void onAdPlayableChanged(final boolean isAdPlayable) {
        // Only a true value changes state, and false leaves playState as it was.
        if (isAdPlayable) {
            VungleAdapter.playState = AdConstants.ShowState.AVAILABLE;
        }
    }

    @Override
    public void onAdStart() {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onAdUnavailable(String reason) {
        // Makes later VungleAdapter loads fail at once; no callback fires here.
        VungleAdapter.playState = AdConstants.ShowState.UNAVAILABLE;
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        // Finished is reported only for a completed view, and watch time and duration are ignored.
        if (isCompletedView) {
            AdCallbacks.onFinished(position, network);
        }
    }
}
