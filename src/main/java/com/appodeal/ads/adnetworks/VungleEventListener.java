package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdConstants.ShowState;
import com.appodeal.ads.AdNetwork;
import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {
	private final AdNetwork adapter;
	private final int requestId;

	VungleEventListener(AdNetwork instance, int id) {
		adapter = instance;
		requestId = id;
	}

	public void onAdEnd(boolean wasCallToActionClicked) {
		AdCallbacks.onClosed(requestId, adapter);
	}

	public void onAdPlayableChanged(boolean isAdPlayable) {
		if (isAdPlayable)
			VungleAdapter.state = ShowState.AVAILABLE;
	}

	public void onAdStart() {
		AdCallbacks.onShown(requestId, adapter);
	}

	public void onAdUnavailable(String reason) {
		VungleAdapter.state = ShowState.UNAVAILABLE;
	}

	public void onVideoView(boolean b, int watchedMillis,int videoDurationMillis) {
		if (b) {
			AdCallbacks.onFinished(requestId, adapter);
		}
	}
}
