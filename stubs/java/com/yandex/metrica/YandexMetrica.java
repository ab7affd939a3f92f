// Stand-in for the Yandex metrics library: its version and its start with an API key.
package com.yandex.metrica;

import android.content.Context;

public class YandexMetrica {
    static String apiKey;

    /**
     * A fixed string here, not the library's real version.
     */
    public static String getLibraryVersion() {
        return "stand-in 1.0";
    }

    public static void activate(Context context, String key) {
        apiKey = key;
    }
}
