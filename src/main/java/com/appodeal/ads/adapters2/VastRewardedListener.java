package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;

import org.nexage.sourcekit.vast.VASTPlayer;

/** Hands the VAST player's reports of a rewarded unit to {@link AdCallbacks}: the played video finishes it. */
class VastRewardedListener implements VASTPlayer.VASTPlayerListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    VastRewardedListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void vastReady() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void vastError(int error) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void vastClick() {
        AdCallbacks.onClicked(position, network);
    }

    @Override
    public void vastComplete() {
        AdCallbacks.onFinished(position, network);
    }

    @Override
    public void vastDismiss() {
        AdCallbacks.onClosed(position, network);
    }
}
