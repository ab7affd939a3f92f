// Stand-in for the Amazon Mobile Ads SDK: the targeting of a request.
package com.amazon.device.ads;

import java.util.HashMap;
import java.util.Map;

public class AdTargetingOptions {
    boolean geoLocation;
    final Map<String, String> advanced = new HashMap<>();

    public AdTargetingOptions enableGeoLocation(boolean enabled) {
        geoLocation = enabled;
        return this;
    }

    public AdTargetingOptions setAdvancedOption(String key, String value) {
        advanced.put(key, value);
        return this;
    }
}
