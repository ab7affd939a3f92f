// Stand-in for the Audience Network SDK: the listener of an interstitial.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, String error);

    void onInterstitialDisplayed(Ad ad);

    void onAdClicked(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
