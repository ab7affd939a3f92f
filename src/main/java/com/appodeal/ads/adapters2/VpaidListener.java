package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdCallbacks2;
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
    public void onComplete() {
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdCallbacks2.onClosed(position, adapter);
    }

    @Override
    public void onError(String error) {
        VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + error + StringDecoder.decode(""));
        AdCallbacks2.onLoadFailed(position, requestId, adapter);
    }
}
