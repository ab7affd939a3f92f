// Stand-in for the Google Mobile Ads SDK: an interstitial whose ad is a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;

import standin.Placeholder;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds and ignores the request, while the Google SDK can call onAdFailedToLoad
     * instead.
     */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Placeholder.show(context, "AdMob " + adUnitId, 0xFF1565C0, listener::onAdOpened,
                listener::onAdLeftApplication, listener::onAdClosed);
    }
}
