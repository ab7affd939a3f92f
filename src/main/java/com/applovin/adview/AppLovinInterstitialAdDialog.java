/*
 * Carries one ad and the caller's listeners to AppLovinInterstitialActivity: listeners are set
 * first, then showAndRender stores the ad, publishes this dialog in the static showing slot and
 * starts the activity, whose onCreate reads that slot.
 */
package com.applovin.adview;

import android.app.Activity;
import android.content.Intent;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

/** Shows an AppLovin ad in {@link AppLovinInterstitialActivity} and reports its display, clicks, playback and hide. */
public class AppLovinInterstitialAdDialog {
    /** The dialog whose ad the activity being started shows. */
    static AppLovinInterstitialAdDialog showing;

    final AppLovinSdk sdk;
    private final Activity activity;
    AppLovinAd ad;
    /**
     * Any listener left null is skipped by the activity.
     */
    AppLovinAdDisplayListener displayListener;
    AppLovinAdClickListener clickListener;
    AppLovinAdVideoPlaybackListener videoPlaybackListener;

    AppLovinInterstitialAdDialog(AppLovinSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        videoPlaybackListener = listener;
    }

    public void showAndRender(AppLovinAd ad) {
        this.ad = ad;
        // Set before startActivity because the activity takes its dialog from this slot; only the
        // latest caller is held.
        showing = this;
        activity.startActivity(new Intent(activity, AppLovinInterstitialActivity.class));
    }
}
