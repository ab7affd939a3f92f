package com.appodeal.ads.networks.vpaid;

/** What a {@link VPAIDView}'s creative reports: loaded and ready to show, played to its end, or failed. */
public interface VPAIDCallback {
    /**
     * Each call arrives on the main thread, posted by VPAIDView.
     */
    void onReady();

    void onComplete();

    void onError(String error);
}
