// Stand-in for the AppLovin SDK: what the requests are targeted by.
package com.applovin.sdk;

import android.location.Location;

public class AppLovinTargetingData {
    Location location;

    public void setLocation(Location location) {
        this.location = location;
    }
}
