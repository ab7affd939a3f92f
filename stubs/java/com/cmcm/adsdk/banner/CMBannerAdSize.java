// Stand-in for the CM ads SDK: a banner's size.
package com.cmcm.adsdk.banner;

public enum CMBannerAdSize {
    BANNER_320_50, BANNER_300_250
}
