// Stand-in for the AppLovin SDK: a loaded ad; a video ad carries its media URL.
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdSize size;
    private final String videoUrl;

    public AppLovinAd(AppLovinAdSize size, String videoUrl) {
        this.size = size;
        this.videoUrl = videoUrl;
    }

    public boolean isVideoAd() {
        return videoUrl != null;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
