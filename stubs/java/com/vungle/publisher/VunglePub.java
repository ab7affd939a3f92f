// Stand-in for the Vungle SDK: an ad is playable once the SDK is started; a play is a plain placeholder.
package com.vungle.publisher;

import android.app.Activity;

import standin.Placeholder;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private Activity activity;
    private String appId;
    private EventListener[] listeners = new EventListener[0];
    private volatile boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        Placeholder.post(() -> {
            playable = true;
            for (EventListener listener : listeners) {
                listener.onAdPlayableChanged(true);
            }
        });
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public void onResume() {
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        playAd(new AdConfig());
    }

    /**
     * Ignores the config and the playable flag, and always reports a completed view with zero
     * times instead of the real durations.
     */
    public void playAd(AdConfig config) {
        Placeholder.post(() -> Placeholder.show(activity, "Vungle " + appId, 0xFF00695C, () -> {
            for (EventListener listener : listeners) {
                listener.onAdStart();
            }
        }, () -> { }, () -> {
            for (EventListener listener : listeners) {
                listener.onVideoView(true, 0, 0);
                listener.onAdEnd(false);
            }
        }));
    }
}
