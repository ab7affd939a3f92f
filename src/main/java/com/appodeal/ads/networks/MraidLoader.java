package com.appodeal.ads.networks;

import android.content.Context;
import android.util.Pair;

/** Fetches an MRAID ad from its URL and hands its markup and size (dp) on the main thread. */
public class MraidLoader {

    public interface Listener {
        void onLoaded(Pair<String, Pair<Integer, Integer>> ad, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    public MraidLoader(Context context, final Listener listener, int position, int requestId, String url) {
        new NetworkRequest(context, new NetworkRequest.NetworkRequestCallback() {
            @Override
            public void onLoaded(NetworkAdData data, int position, int requestId) {
                listener.onLoaded(Pair.create(data.adMarkup, Pair.create(data.width, data.height)), position, requestId);
            }

            @Override
            public void onFailed(int position, int requestId) {
                listener.onFailed(position, requestId);
            }
        }, position, requestId, url, null, true);
    }
}
