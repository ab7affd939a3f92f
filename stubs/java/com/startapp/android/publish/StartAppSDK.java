// Stand-in for the StartApp SDK: keeps the app id it is started with.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
