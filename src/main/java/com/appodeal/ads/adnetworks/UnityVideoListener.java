/*
 * Forwards Unity Ads events for one ad position to AdCallbacks, and sets UnityVideo's shared state
 * to AVAILABLE when an ad becomes ready. Errors are only logged.
 */
package com.appodeal.ads.adnetworks;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.unity3d.ads2.IUnityAdsListener;
import com.unity3d.ads2.UnityAds;

class UnityVideoListener implements IUnityAdsListener {
    private final int position;
    private final AdNetwork network;

    UnityVideoListener(AdNetwork network, int position) {
        this.network = network;
        this.position = position;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Appodeal.log(message);
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
        // Finished is reported only for completed playback. Closed follows for every finish state,
        // including skipped or errored playback.
        if (result == UnityAds.FinishState.COMPLETED) {
            AdCallbacks.onFinished(position, network);
        }
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void onUnityAdsReady(String placementId) {
        // The placement id is ignored, so any ready placement marks the network available.
        UnityVideo.state = AdConstants.ShowState.AVAILABLE;
    }

    @Override
    public void onUnityAdsStart(String placementId) {
        AdCallbacks.onShown(position, network);
    }
}
