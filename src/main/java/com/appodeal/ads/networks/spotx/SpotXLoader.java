/*
 * Adapts UrlVideoLoader to a SpotX callback. The body fetched from url is passed on as the VAST
 * document and failures are forwarded unchanged, both on the main thread.
 */
package com.appodeal.ads.networks.spotx;

import android.content.Context;

import com.appodeal.ads.networks.UrlVideoLoader;

/** Fetches a SpotX VAST document from its URL and hands it on the main thread. */
public class SpotXLoader {

    public interface SpotXLoadCallback {
        void onLoaded(String vast, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    public SpotXLoader(Context context, SpotXLoadCallback callback, int position, int requestId, String url) {
        new UrlVideoLoader(context, new UrlVideoLoader.UrlVideoLoaderCallback() {
            @Override
            public void onLoaded(String data, int position, int requestId, String url) {
                // The source URL that UrlVideoLoader supplies is dropped here.
                callback.onLoaded(data, position, requestId);
            }

            @Override
            public void onFailed(int position, int requestId) {
                callback.onFailed(position, requestId);
            }
        }, position, requestId, url);
    }
}
