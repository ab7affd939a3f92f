// Stand-in for the Unity Ads SDK: every placement is ready once the SDK is started; a show is a plain placeholder.
package com.unity3d.ads2;

import android.app.Activity;

import standin.Placeholder;

public class UnityAds {
    public enum UnityAdsError { NOT_INITIALIZED }

    public enum FinishState { COMPLETED }

    private static IUnityAdsListener listener;
    private static String gameId;
    private static volatile boolean ready;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
        Placeholder.post(() -> {
            ready = true;
            UnityAds.listener.onUnityAdsReady(gameId);
        });
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    /**
     * Ignores the placement id, so every placement counts as ready once initialize's task runs,
     * unlike Unity Ads.
     */
    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, String placementId) {
        Placeholder.post(() -> Placeholder.show(activity, "Unity " + gameId, 0xFF37474F,
                () -> listener.onUnityAdsStart(placementId), () -> { },
                () -> listener.onUnityAdsFinish(placementId, FinishState.COMPLETED)));
    }
}
