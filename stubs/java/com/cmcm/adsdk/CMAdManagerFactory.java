// Stand-in for the CM ad SDK: keeps the image downloader the app hands in.
package com.cmcm.adsdk;

public class CMAdManagerFactory {
    static ImageDownloadListener imageDownloadListener;

    public static void setImageDownloadListener(ImageDownloadListener listener) {
        imageDownloadListener = listener;
    }
}
