// Stand-in for the CM ads SDK: a banner's size in dp.
package com.cmcm.adsdk.banner;

public enum CMBannerAdSize {
    BANNER_320_50(320, 50), BANNER_300_250(300, 250);

    public final int width;
    public final int height;

    CMBannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
