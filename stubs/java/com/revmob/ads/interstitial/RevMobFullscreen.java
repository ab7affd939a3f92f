// Stand-in for the RevMob SDK: a fullscreen video, received at once and shown as a plain placeholder.
package com.revmob.ads.interstitial;

import android.app.Activity;

import com.revmob.RevMobAdsListener;

import standin.Placeholder;

public class RevMobFullscreen {
    private final Activity activity;
    private final String label;
    private final RevMobAdsListener listener;

    public RevMobFullscreen(Activity activity, String label, RevMobAdsListener listener) {
        this.activity = activity;
        this.label = label;
        this.listener = listener;
        Placeholder.post(listener::onRevMobAdReceived);
    }

    public void show() {
        Placeholder.show(activity, label, 0xFFC62828, listener::onRevMobAdDisplayed, listener::onRevMobAdClicked, () -> {
            listener.onRevMobVideoFinished();
            listener.onRevMobAdDismissed();
        });
    }
}
