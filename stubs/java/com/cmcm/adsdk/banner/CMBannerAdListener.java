// Stand-in for the CM ads SDK: the listener of a banner.
package com.cmcm.adsdk.banner;

public interface CMBannerAdListener {
    void adLoaded(CMNativeBannerView view);

    void adFailedToLoad(CMNativeBannerView view, int errorCode);

    void onAdClicked(CMNativeBannerView view);
}
