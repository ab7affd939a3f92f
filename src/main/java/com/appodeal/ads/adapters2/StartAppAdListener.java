/*
 * Turns StartApp load, display and video events for one ad request into the shared callbacks,
 * using the network, position and request id fixed at construction. It implements all three
 * StartApp listener interfaces, so one object can serve load, display and video events. On
 * display, it first records the ad id, read by reflection, on the network's tracker. Clicks and
 * not-displayed events are ignored.
 */
package com.appodeal.ads.adapters2;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.video.VideoListener;

import decoder.StringDecoder;

import java.lang.reflect.Method;

class StartAppAdListener implements AdDisplayListener, AdEventListener, VideoListener {

    private final AdNetwork network;
    private final int position;
    private final int requestId;

    StartAppAdListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void adClicked(Ad ad) {}

    @Override
    public void adDisplayed(Ad ad) {
        // The ad id is stored before onShown so the tracker has it when the shown callback runs.
        // The id is null if the reflective read failed.
        network.getTracker().setAdId(readAdId(ad));
        com.appodeal.ads.AdCallbacks.onShown(position, network);
    }

    @Override
    public void adHidden(Ad ad) {
        com.appodeal.ads.AdCallbacks.onClosed(position, network);
    }

    @Override
    public void adNotDisplayed(Ad ad) {}

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        com.appodeal.ads.AdCallbacks.onFailed(position, requestId, network);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        com.appodeal.ads.AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void onVideoCompleted() {
        // Video completion is reported as finished for this position.
        com.appodeal.ads.AdCallbacks.onFinished(position, network);
    }

    // Calls a non-public StartAppAd method by reflection
    private String readAdId(Ad ad) {
        String adId;
        try {
            // getDeclaredMethod finds only methods declared directly on StartAppAd, and invoking
            // the method requires ad to actually be a StartAppAd.
            Method method = StartAppAd.class.getDeclaredMethod(StringDecoder.decode(""));
            method.setAccessible(true);
            adId = (String) method.invoke(ad);
        } catch (Exception e) {
            Appodeal.logException(e);
            adId = null;
        }
        return adId;
    }
}
