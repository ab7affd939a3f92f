// Stand-in for the CM ad SDK: what the SDK asks for an ad's image through.
package com.cmcm.adsdk;

import android.graphics.Bitmap;

public interface ImageDownloadListener {
    void getBitmap(String url, BitmapListener listener);

    interface BitmapListener {
        void onSuccessed(Bitmap bitmap);

        void onFailed(String error);
    }
}
