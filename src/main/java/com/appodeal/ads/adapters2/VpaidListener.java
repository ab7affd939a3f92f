package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.networks.vpaid.VPAIDCallback;
import com.appodeal.ads.networks.vpaid.VPAIDLogger;

import decoder.StringDecoder;

class VpaidListener implements VPAIDCallback {
    private final AdNetwork adapter;
    private final int position;
    private final int requestId;

    VpaidListener(AdNetwork adapter, int position, int requestId) {
        this.adapter = adapter;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void onReady() {
        AdCallbacks.onLoaded(position, requestId, adapter);
    }

    @Override
    public void onComplete() {
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdCallbacks.onFinished(position, adapter);
        AdCallbacks.onClosed(position, adapter);
    }

    @Override
    public void onError(String error) {
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + error + StringDecoder.decode(""));
        AdCallbacks.onFailed(position, requestId, adapter);
    }
}
