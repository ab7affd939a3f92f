// Stand-in for the Flurry ads SDK: the listener of a banner.
package com.flurry.android.ads;

public interface FlurryAdBannerListener {
    void onFetched(FlurryAdBanner banner);

    void onError(FlurryAdBanner banner, int errorCode);

    void onClicked(FlurryAdBanner banner);
}
