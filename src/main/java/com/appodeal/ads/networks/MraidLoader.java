package com.appodeal.ads.networks;

import android.content.Context;
import android.util.Pair;

/** Fetches an MRAID ad from its URL and hands its markup and size (dp) on the main thread. */
public class MraidLoader {

    public interface Listener {
        void onLoaded(Pair<String, Pair<Integer, Integer>> ad, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    /** Takes the markup alone, for ads whose size comes from their unit's settings. */
    public interface MraidLoadCallback {
        void onLoaded(String adMarkup, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    /** {@code timeout} is the unit's setting, which the caller checks (-1: wifi only); the request itself has none. */
    public MraidLoader(Context context, final MraidLoadCallback callback, int position, int requestId, String url, int timeout) {
        // This adapts the callback: the width and height (the server's, or the screen's in dp) are
        // dropped.
        this(context, new Listener() {
            @Override
            public void onLoaded(Pair<String, Pair<Integer, Integer>> ad, int position, int requestId) {
                callback.onLoaded(ad.first, position, requestId);
            }

            @Override
            public void onFailed(int position, int requestId) {
                callback.onFailed(position, requestId);
            }
        }, position, requestId, url);
    }

    public MraidLoader(Context context, final Listener listener, int position, int requestId, String url) {
        new NetworkRequest(context, new NetworkRequest.NetworkRequestCallback() {
            @Override
            public void onLoaded(NetworkAdData data, int position, int requestId) {
                // Size is in dp, as NetworkAdData gives it: the server's values, or the screen in
                // dp when missing.
                listener.onLoaded(Pair.create(data.adMarkup, Pair.create(data.width, data.height)), position, requestId);
            }

            @Override
            public void onFailed(int position, int requestId) {
                listener.onFailed(position, requestId);
            }
        }, position, requestId, url, null, true);
    }
}
