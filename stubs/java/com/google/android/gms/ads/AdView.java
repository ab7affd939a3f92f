// Stand-in for the Google Mobile Ads SDK: a banner view whose ad is a plain placeholder.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * The Google SDK throws IllegalStateException if the size or ad unit is unset; this stub
     * checks neither and ignores the request.
     */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            Placeholder.fill(this, "AdMob " + adUnitId, 0xFF1565C0, adSize.width, adSize.height, listener::onAdOpened);
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
