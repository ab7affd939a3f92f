package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.networks.vpaid.VPAIDCallback;
import com.appodeal.ads.networks.vpaid.VPAIDLogger;

import decoder.StringDecoder;

class VpaidListener implements VPAIDCallback {
	private final AdNetwork adapter;
	private final int requestId;
	private final int slotId;

	VpaidListener(AdNetwork instance, int id, int slotId) {
		adapter = instance;
		requestId = id;
		this.slotId = slotId;
	}

	@Override
	public void onReady() {
		AdCallbacks.onLoaded(requestId, slotId, adapter);
	}

	@Override
	public void onComplete() {
		VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		AdCallbacks.onClosed(requestId, adapter);
	}

	@Override
	public void onError(String error) {
		VPAIDLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + error + StringDecoder.decode(""));
		AdCallbacks.onFailed(requestId, slotId, adapter);
	}
}
