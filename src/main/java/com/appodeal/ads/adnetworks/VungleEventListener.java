/*
 * Turns Vungle SDK events into AdCallbacks for one position and updates VungleAdapter.state, which
 * decides whether a later load polls or fails at once.
 */
package com.appodeal.ads.adnetworks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdConstants.ShowState;
import com.appodeal.ads.AdNetwork;
import com.vungle.publisher.EventListener;

class VungleEventListener implements EventListener {
	private final AdNetwork network;
	private final int position;

	VungleEventListener(AdNetwork network, int position) {
		this.network = network;
		this.position = position;
	}

	public void onAdEnd(boolean wasCallToActionClicked) {
		AdCallbacks.onClosed(position, network);
	}

	public void onAdPlayableChanged(boolean isAdPlayable) {
		// Only true sets AVAILABLE, which clears an earlier UNAVAILABLE; false leaves the state
		// unchanged.
		if (isAdPlayable)
			VungleAdapter.state = ShowState.AVAILABLE;
	}

	public void onAdStart() {
		AdCallbacks.onShown(position, network);
	}

	public void onAdUnavailable(String reason) {
		VungleAdapter.state = ShowState.UNAVAILABLE;
	}

	public void onVideoView(boolean isCompletedView, int watchedMillis,int videoDurationMillis) {
		// Only a completed view counts as finished; onAdEnd reports closed whether or not the call
		// to action was clicked.
		if (isCompletedView) {
			AdCallbacks.onFinished(position, network);
		}
	}
}
