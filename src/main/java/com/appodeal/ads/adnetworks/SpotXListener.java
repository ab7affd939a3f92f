package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.networks.vpaid.VPAIDCallback;

/** Hands the SpotX video or rewarded creative's reports to {@link AdCallbacks}: ready loads the unit, its end finishes and closes it. */
public class SpotXListener implements VPAIDCallback {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    /**
     * One listener serves one load request, so the position and request id stay fixed for its
     * whole life.
     */
    public SpotXListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onReady() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onComplete() {
        // Finished is always reported before closed, and both come only from completion.
        AdCallbacks.onFinished(position, network);
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void onError(String error) {
        // The error text is dropped. An error after ready reports failed, not closed.
        AdCallbacks.onFailed(position, requestId, network);
    }
}
