// Stand-in for the CM ad SDK: the SDK's start; keeps the app's context and ids.
package com.cmcm.adsdk;

import android.content.Context;

public class CMAdManager {
    private static Context context;
    static String mid;
    static String publisherId;

    public static void applicationInit(Context context, String mid, String publisherId) {
        CMAdManager.context = context;
        CMAdManager.mid = mid;
        CMAdManager.publisherId = publisherId;
    }

    public static Context getContext() {
        return context;
    }
}
