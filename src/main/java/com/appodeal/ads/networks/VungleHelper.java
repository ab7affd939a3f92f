package com.appodeal.ads.networks;

import com.appodeal.ads.AdConstants;

/** The Vungle SDK plays one kind of ad: the first ad type to claim it keeps it. */
public class VungleHelper {
    public static AdConstants.ShowOptions adType;

    /**
     * The first type wins. Later calls are ignored while adType is set.
     */
    public static void requestAdType(AdConstants.ShowOptions type) {
        if (adType == null) {
            adType = type;
        }
    }
}
