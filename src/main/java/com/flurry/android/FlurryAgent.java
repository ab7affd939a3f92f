/*
 * Static entry point of the analytics library. init sets up the shared core with the context and
 * API key, onStartSession starts a session through the session manager, and setLogEnabled switches
 * the library's logging.
 */
package com.flurry.android;

import android.content.Context;

import com.flurry.sdk.SessionManager;
import com.flurry.sdk.AnalyticsCore;
import com.flurry.sdk.AnalyticsLog;

/** The analytics library's public start: init starts its core, onStartSession its session. */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
        AnalyticsCore.init(context, apiKey);
    }

    public static void onStartSession(Context context) {
        SessionManager.getInstance().startSession(context);
    }

    public static void setLogEnabled(boolean enabled) {
        AnalyticsLog.setEnabled(enabled);
    }
}
