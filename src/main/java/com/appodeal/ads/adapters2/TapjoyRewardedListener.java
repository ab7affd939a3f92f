/*
 * Forwards a Tapjoy placement's request, content and video events to AdCallbacks for one position.
 * A successful request alone reports nothing; the unit counts as loaded only once content is
 * ready. Video completion finishes the unit, and dismissal closes it.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;

/** Hands the Tapjoy placement's reports to {@link AdCallbacks}: ready content loads the unit, its video finishes it. */
class TapjoyRewardedListener implements TJPlacementListener, TJPlacementVideoListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    TapjoyRewardedListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    /**
     * Success of the request is not yet a load; onContentReady reports that.
     */
    @Override
    public void onRequestSuccess(TJPlacement placement) {
    }

    @Override
    public void onRequestFailure(TJPlacement placement, String error) {
        // The error message is dropped; any request failure counts as a failed load.
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onContentReady(TJPlacement placement) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onContentShow(TJPlacement placement) {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onVideoComplete(TJPlacement placement) {
        // Completing the video finishes the unit; the later dismissal reports closed separately.
        AdCallbacks.onFinished(position, network);
    }

    @Override
    public void onContentDismiss(TJPlacement placement) {
        AdCallbacks.onClosed(position, network);
    }
}
