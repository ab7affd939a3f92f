// Stand-in for the CM ad SDK: an interstitial whose ad is a plain placeholder.
package com.cmcm.adsdk.interstitial;

import android.content.Context;

import com.cmcm.adsdk.CMAdManager;

import standin.Placeholder;

public class InterstitialAdManager {
    private final Context context;
    private final String placementId;
    private InterstitialAdCallBack callBack;
    private boolean loaded;

    public InterstitialAdManager(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setInterstitialCallBack(InterstitialAdCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Fails only when CMAdManager has no context; otherwise it succeeds without asking for an ad,
     * unlike the CM SDK.
     */
    public void loadAd() {
        Placeholder.post(() -> {
            if (CMAdManager.getContext() == null) {
                callBack.onAdLoadFailed(-1);
                return;
            }
            loaded = true;
            callBack.onAdLoaded();
        });
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Placeholder.show(context, "CM " + placementId, 0xFF6A1B9A, callBack::onAdDisplayed,
                callBack::onAdClicked, callBack::onAdDismissed);
    }
}
