/*
 * Reports the end of an AdColony video attempt to AdCallbacks for one position; the start is only
 * logged.
 */
package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;

/** Hands the AdColony video's end to {@link AdCallbacks}: finished when it was shown, then closed. */
class AdColonyListener implements AdColonyAdListener {
    private final AdNetwork network;
    /**
     * No request id is kept, so these reports carry only the position.
     */
    private final int position;

    AdColonyListener(AdNetwork network, int position) {
        this.network = network;
        this.position = position;
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        Appodeal.log("AdColony video started");
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // A shown ad reports finished and then closed; an attempt that never showed reports only
        // closed.
        if (ad.shown()) {
            AdCallbacks.onFinished(position, network);
        }
        AdCallbacks.onClosed(position, network);
    }
}
