// Stand-in for the StartApp SDK: an ad loaded once the SDK has an app id, shown as a plain placeholder.
package com.startapp.android.publish;

import android.app.Activity;

import com.startapp.android.publish.model.AdPreferences;
import com.startapp.android.publish.video.VideoListener;

import standin.Placeholder;

public class StartAppAd extends Ad {
    public enum AdMode { REWARDED_VIDEO }

    private final Activity activity;
    private VideoListener videoListener;
    private boolean loaded;

    public StartAppAd(Activity activity) {
        this.activity = activity;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * Ignores the mode and preferences, and succeeds once StartAppSDK.init has set an app id.
     */
    public void loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        Placeholder.post(() -> {
            loaded = StartAppSDK.appId != null;
            if (loaded) {
                listener.onReceiveAd(this);
            } else {
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return false;
        }
        Placeholder.show(activity, "StartApp " + StartAppSDK.appId, 0xFFEF6C00, () -> listener.adDisplayed(this),
                () -> listener.adClicked(this), () -> {
                    // This stub fires it on every close, while StartApp fires it only for a
                    // finished video.
                    if (videoListener != null) {
                        videoListener.onVideoCompleted();
                    }
                    listener.adHidden(this);
                });
        return true;
    }
}
