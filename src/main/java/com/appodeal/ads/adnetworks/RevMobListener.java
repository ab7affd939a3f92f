/*
 * Forwards RevMob ad events to AdCallbacks for one position. It extends RevMobAdsListener, so
 * callbacks not overridden here keep that class's behavior.
 */
package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.revmob.RevMobAdsListener;

/** Hands the RevMob video's and rewarded video's reports to {@link AdCallbacks}. */
public class RevMobListener extends RevMobAdsListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    public RevMobListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onRevMobAdReceived() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    /**
     * The message is dropped; any failure counts as a failed load for this request.
     */
    @Override
    public void onRevMobAdNotReceived(String message) {
        AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onRevMobAdDisplayed() {
        AdCallbacks.onShown(position, network);
    }

    @Override
    public void onRevMobAdClicked() {
        AdCallbacks.onClicked(position, network);
    }

    /**
     * The end of the video reports finished and dismissal reports closed separately, so a
     * dismissed ad whose video ended produces both.
     */
    @Override
    public void onRevMobVideoFinished() {
        AdCallbacks.onFinished(position, network);
    }

    @Override
    public void onRevMobAdDismissed() {
        AdCallbacks.onClosed(position, network);
    }
}
