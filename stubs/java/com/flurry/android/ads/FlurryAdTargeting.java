// Stand-in for the Flurry ads SDK: the targeting of a request.
package com.flurry.android.ads;

public class FlurryAdTargeting {
    float latitude;
    float longitude;
    boolean testAds;

    public void setLocation(float latitude, float longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setEnableTestAds(boolean enabled) {
        testAds = enabled;
    }
}
