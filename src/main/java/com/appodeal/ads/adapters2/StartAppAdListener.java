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

    private final AdNetwork adapter;
    private final int position;
    private final int requestId;

    StartAppAdListener(AdNetwork adapter, int position, int requestId) {
        this.adapter = adapter;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void adClicked(Ad ad) {}

    @Override
    public void adDisplayed(Ad ad) {
        adapter.getTracker().setAdId(readAdField(ad));
        com.appodeal.ads.AdCallbacks.onShown(position, adapter);
    }

    @Override
    public void adHidden(Ad ad) {
        com.appodeal.ads.AdCallbacks.onClosed(position, adapter);
    }

    @Override
    public void adNotDisplayed(Ad ad) {}

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        com.appodeal.ads.AdCallbacks.onFailed(position, requestId, adapter);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        com.appodeal.ads.AdCallbacks.onLoaded(position, requestId, adapter);
    }

    @Override
    public void onVideoCompleted() {
        com.appodeal.ads.AdCallbacks.onFinished(position, adapter);
    }

    // Calls a non-public StartAppAd method by reflection
    private String readAdField(Ad ad) {
        String adField;
        try {
            Method m = StartAppAd.class.getDeclaredMethod(StringDecoder.decode(""));
            m.setAccessible(true);
            adField = (String) m.invoke(ad);
        } catch (Exception e) {
            Appodeal.logException(e);
            adField = null;
        }
        return adField;
    }
}
