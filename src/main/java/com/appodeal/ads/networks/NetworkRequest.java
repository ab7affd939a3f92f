/*
 * Downloads a URL on a new thread. When parse is set, it builds NetworkAdData from the UTF-8 body
 * and posts onLoaded or onFailed to the main thread; without parse the body is discarded and
 * errors are only logged. read is the shared download helper that the other loaders also call.
 */
package com.appodeal.ads.networks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.Appodeal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches {@code path} (after {@code baseUrl} when given) off the main thread. With {@code parse} the answer is read
 * as {@link NetworkAdData} and handed to the callback on the main thread; without, the request is only sent.
 */
public class NetworkRequest {

    public interface NetworkRequestCallback {
        void onLoaded(NetworkAdData adData, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    public NetworkRequest(final Context context, final NetworkRequestCallback callback, final int position,
                          final int requestId, String path, String baseUrl, final boolean parse) {
        if (path == null) {
            // A null path returns before any thread starts, so the callback is never called, even
            // with parse set.
            return;
        }
        // Plain concatenation: baseUrl "x/" and path "ad" give "x/ad"; no separator is added.
        final String url = baseUrl == null ? path : baseUrl + path;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String response = new String(read(url), "UTF-8");
                if (parse) {
                    NetworkAdData data = new NetworkAdData(context, response);
                    main.post(() -> callback.onLoaded(data, position, requestId));
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                // Bad JSON and network errors both reach onFailed.
                if (parse) {
                    main.post(() -> callback.onFailed(position, requestId));
                }
            }
        }).start();
    }

    static byte[] read(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until the stream ends; try-with-resources closes the stream
            // even on error.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
