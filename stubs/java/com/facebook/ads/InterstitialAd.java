// Stand-in for the Audience Network SDK: an interstitial whose ad is a plain placeholder.
package com.facebook.ads;

import android.content.Context;

import standin.Placeholder;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds here and never calls onError, which Audience Network uses for failed loads.
     */
    public void loadAd() {
        Placeholder.post(() -> {
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        Placeholder.show(context, "Facebook " + placementId, 0xFF283593, () -> listener.onInterstitialDisplayed(this),
                () -> listener.onAdClicked(this), () -> listener.onInterstitialDismissed(this));
        return true;
    }
}
