/*
 * Forwards VPAID view events to AdCallbacks for a single load, using the network, position and
 * request id fixed when VpaidAdapter creates it.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.networks.vpaid.VPAIDCallback;
import com.appodeal.ads.networks.vpaid.VPAIDLogger;

import decoder.StringDecoder;

class VpaidListener implements VPAIDCallback {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    VpaidListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onReady() {
        // The load counts as successful only when the view signals readiness.
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onComplete() {
        // Completion reports finished and then closed, in that order, without a request id.
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdCallbacks.onFinished(position, network);
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void onError(String error) {
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + error + StringDecoder.decode(""));
        // The error text goes only to VPAIDLogger, and the failure callback carries no message.
        AdCallbacks.onFailed(position, requestId, network);
    }
}
