package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.networks.vpaid.VpaidCallback;
import com.appodeal.ads.networks.vpaid.VpaidLogger;

import decoder.StringDecoder;

class VpaidListener implements VpaidCallback {
	private final AdNetwork adapter;
	private final int requestId;
	private final int slotId;

	VpaidListener(AdNetwork instance, int id, int slotId) {
		adapter = instance;
		requestId = id;
		this.slotId = slotId;
	}

	@Override
	public void onVpaidCompleted() {
		VpaidLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		AdCallbacks.onClosed(requestId, adapter);
	}

	@Override
	public void onVpaidError(String error) {
		VpaidLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + error + StringDecoder.decode(""));
		AdCallbacks.onFailed(requestId, slotId, adapter);
	}
}
