// Stand-in for the CM ad SDK's manager (com.cmcm.adsdk): hands out the context the SDK was started with.
package com.cmcm.adsdk;

import android.content.Context;

public class CMAdManager {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
