// Stand-in for the CM ad SDK: the callback of an interstitial.
package com.cmcm.adsdk.interstitial;

public interface InterstitialAdCallBack {
    void onAdLoaded();

    void onAdLoadFailed(int errorCode);

    void onAdDisplayed();

    void onAdClicked();

    void onAdDismissed();
}
