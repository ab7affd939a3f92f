// Stand-in for the AppLovin SDK: its log.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinLogger {
    public void w(String tag, String message) {
        Log.w(tag, message);
    }

    public void e(String tag, String message) {
        Log.e(tag, message);
    }
}
