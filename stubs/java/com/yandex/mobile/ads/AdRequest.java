// Stand-in for the Yandex ads SDK: a request and its builder.
package com.yandex.mobile.ads;

import android.location.Location;

public class AdRequest {
    public final Location location;

    private AdRequest(Location location) {
        this.location = location;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Location location;

        public Builder withLocation(Location location) {
            this.location = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(location);
        }
    }
}
