/*
 * Process-wide holder of the SDK's private SharedPreferences, used to read and store a device id.
 * getInstance creates the single instance lazily under a class lock. init must run before
 * getDeviceId or saveDeviceId, since until then preferences is null.
 */
package com.my.target.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import strings.StringDecoder;

public class PrefsStore {
    private static PrefsStore instance;
    private static boolean initialized;
    private Context context;
    private SharedPreferences preferences;

    private PrefsStore() {
    }

    public static PrefsStore getInstance() {
        synchronized (PrefsStore.class) {
            if (instance == null) {
                instance = new PrefsStore();
            }
            return instance;

        }
    }

    /**
     * Only the first call takes effect. Later calls keep the first context and file and just
     * return the instance for chaining.
     */
    public final PrefsStore init(Context context) {
        if (!initialized) {
            this.context = context;
            this.preferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            initialized = true;
        }
        return this;
    }

    public final String getDeviceId() {
        String key = StringDecoder.decode("");
        // Returns the decoded default when no id has been saved yet.
        return this.preferences.getString(key, StringDecoder.decode(""));
    }

    public final void saveDeviceId(String deviceId) {
        putString(StringDecoder.decode(""), deviceId);
    }

    /**
     * commit writes synchronously on the calling thread, and the method lock serializes saves made
     * through this instance.
     */
    private synchronized void putString(String key, String value) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
