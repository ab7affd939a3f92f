// Stand-in for the Amazon Mobile Ads SDK: an interstitial whose ad is a plain placeholder.
package com.amazon.device.ads;

import android.content.Context;

import standin.Placeholder;

public class InterstitialAd implements Ad {
    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the targeting options and never reports a failure, unlike Amazon's SDK, which
     * requests an ad.
     */
    public boolean loadAd(AdTargetingOptions options) {
        Placeholder.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
        return true;
    }

    public boolean showAd() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Placeholder.show(context, "Amazon " + AdRegistration.appKey, 0xFFE65100, () -> listener.onAdExpanded(this),
                () -> { }, () -> listener.onAdDismissed(this));
        return true;
    }
}
