package com.appodeal.ads.networks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.Appodeal;

/** Fetches an ad's markup (VAST XML or MRAID) from its URL off the main thread and hands it on the main thread. */
public class UrlVideoLoader {

    public interface UrlVideoLoaderCallback {
        /** {@code data} is what the URL answered, {@code url} the URL it came from. */
        void onLoaded(String data, int position, int requestId, String url);

        void onFailed(int position, int requestId);
    }

    /**
     * The fetch starts in the constructor. The callback runs once on the main thread: onLoaded on
     * success, or onFailed on any exception, including a bad URL or an unsupported encoding.
     */
    public UrlVideoLoader(Context context, final UrlVideoLoaderCallback callback, final int position,
                          final int requestId, final String url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String data = new String(NetworkRequest.read(url), "UTF-8");
                main.post(() -> callback.onLoaded(data, position, requestId, url));
            } catch (Exception e) {
                Appodeal.logException(e);
                main.post(() -> callback.onFailed(position, requestId));
            }
        }).start();
    }
}
