// Stand-in for the Google Mobile Ads SDK: an ad request and its builder.
package com.google.android.gms.ads;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /**
     * This differs from the value of the Google SDK's constant.
     */
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public final boolean childDirected;
    public final List<String> testDevices;
    public final Location location;

    private AdRequest(Builder builder) {
        childDirected = builder.childDirected;
        testDevices = builder.testDevices;
        location = builder.location;
    }

    public static class Builder {
        private boolean childDirected;
        private final List<String> testDevices = new ArrayList<>();
        private Location location;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
