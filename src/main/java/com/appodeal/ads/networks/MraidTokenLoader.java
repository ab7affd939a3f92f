/*
 * Requests MRAID markup from url, adding the given token as a "token" query parameter when one is
 * supplied. It delivers the markup with the reply's token (null when the reply has none) on the
 * main thread.
 */
package com.appodeal.ads.networks;

import android.content.Context;
import android.net.Uri;
import android.util.Pair;

/** Fetches an MRAID ad, sending the kept token (if any), and hands its markup and the server's token on the main thread. */
public class MraidTokenLoader {

    public interface Listener {
        void onLoaded(Pair<String, String> markupAndToken, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    public MraidTokenLoader(Context context, final Listener listener, int position, int requestId, String url, String token) {
        if (token != null) {
            // Uri.Builder encodes the token and keeps existing query parameters; a path ending
            // "?x=1" with token "t" ends "?x=1&token=t".
            url = Uri.parse(url).buildUpon().appendQueryParameter("token", token).build().toString();
        }
        new NetworkRequest(context, new NetworkRequest.NetworkRequestCallback() {
            @Override
            public void onLoaded(NetworkAdData data, int position, int requestId) {
                listener.onLoaded(Pair.create(data.adMarkup, data.token), position, requestId);
            }

            @Override
            public void onFailed(int position, int requestId) {
                listener.onFailed(position, requestId);
            }
        }, position, requestId, url, null, true);
    }
}
