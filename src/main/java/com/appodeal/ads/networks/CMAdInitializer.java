/*
 * Starts the CM ad SDK with the application context and its ids, then begins the background
 * advertising id fetch. ImageDownloader serves the SDK's image requests by downloading on a new
 * thread and posting the bitmap or a failure to the main thread.
 */
package com.appodeal.ads.networks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.Appodeal;
import com.cmcm.adsdk.CMAdManager;
import com.cmcm.adsdk.ImageDownloadListener;
import com.cmcm.picks.gaid.GaidManager;

/** Starts the CM SDK and gives it the image downloader it asks ads' images from. */
public class CMAdInitializer {

    public static void init(Activity activity, String mid, String publisherId) {
        CMAdManager.applicationInit(activity.getApplicationContext(), mid, publisherId);
        GaidManager.getInstance().fetchInBackground();
    }

    /** Fetches an image off the main thread and hands the bitmap on the main thread. */
    public static class ImageDownloader implements ImageDownloadListener {
        @Override
        public void getBitmap(final String url, final BitmapListener listener) {
            // The handler is bound to the main looper, so listener calls land on the main thread
            // whatever thread asked.
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    byte[] bytes = NetworkRequest.read(url);
                    // decodeByteArray returns null for bytes that are not a decodable image, which
                    // is reported below as a failure rather than an exception.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    main.post(() -> {
                        if (bitmap != null) {
                            listener.onSuccessed(bitmap);
                        } else {
                            listener.onFailed("not an image: " + url);
                        }
                    });
                } catch (Exception e) {
                    Appodeal.logException(e);
                    // Network and other errors are logged, then passed on as the exception's text.
                    main.post(() -> listener.onFailed(String.valueOf(e)));
                }
            }).start();
        }
    }
}
