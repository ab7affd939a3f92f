// Stand-in for the StartApp SDK: the preferences of an ad request.
package com.startapp.android.publish.model;

public class AdPreferences {
    private Double latitude;
    private Double longitude;
    private boolean testMode;

    public AdPreferences setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public AdPreferences setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public AdPreferences setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }
}
