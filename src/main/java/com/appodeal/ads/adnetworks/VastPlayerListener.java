/*
 * Forwards VAST player events to AdCallbacks for one position, and ready and error also carry the
 * request id. The longer constructor adds VPAID markup and a maximum duration, which are used only
 * in the error log line.
 */
package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;

import org.nexage.sourcekit.vast.VASTPlayer;

/** Hands the VAST player's reports of a video or rewarded unit to {@link AdCallbacks}. */
public class VastPlayerListener implements VASTPlayer.VASTPlayerListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    public VastPlayerListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    /** With the unit's VPAID markup and longest duration, which are logged when the player fails. */
    public VastPlayerListener(AdNetwork network, int position, int requestId, String vpaid, long maxDuration) {
        this(network, position, requestId);
        this.vpaid = vpaid;
        this.maxDuration = maxDuration;
    }

    /**
     * These stay null and 0 with the three-argument constructor, and the error log then leaves out
     * the extra part.
     */
    private String vpaid;
    private long maxDuration;

    @Override
    public void vastReady() {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void vastError(int error) {
        // Example: error 3 with non-empty VPAID markup and max 30 logs "VAST error 3 (vpaid true,
        // max 30)"; with the short constructor it logs only "VAST error 3".
        Appodeal.log("VAST error " + error + (vpaid == null ? "" : " (vpaid " + !vpaid.isEmpty() + ", max " + maxDuration + ")"));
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
