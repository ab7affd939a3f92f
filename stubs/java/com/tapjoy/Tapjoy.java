// Stand-in for the Tapjoy SDK: connects with an SDK key.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

import standin.Placeholder;

public class Tapjoy {
    static String sdkKey;

    /**
     * Unlike Tapjoy, this ignores the flags and connects with any non-empty key.
     */
    public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        Placeholder.post(() -> {
            if (sdkKey == null || sdkKey.isEmpty()) {
                listener.onConnectFailure();
            } else {
                Tapjoy.sdkKey = sdkKey;
                listener.onConnectSuccess();
            }
        });
        return true;
    }
}
