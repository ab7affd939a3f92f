// Stand-in for the StartApp SDK: its start with the app's id.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    static String appId;

    public static void init(Context context, String id, boolean returnAds) {
        appId = id;
    }
}
