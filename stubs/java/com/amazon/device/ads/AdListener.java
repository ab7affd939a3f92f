// Stand-in for the Amazon Mobile Ads SDK: the listener an interstitial reports to.
package com.amazon.device.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdFailedToLoad(Ad ad, String error);

    void onAdExpanded(Ad ad);

    void onAdDismissed(Ad ad);
}
