/*
 * preload keeps the ad the SDK's ad service delivers, and show reads it, so show needs a preload
 * that has reached adReceived. show wraps the caller's playback and display listeners in its own,
 * which keep the watched flag up to date and, on hide, call the reward listener before passing the
 * hide on.
 */
package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

/**
 * A rewarded AppLovin ad: preloaded through the SDK's ad service and shown in {@link AppLovinInterstitialActivity}.
 * The reward is verified when the ad is hidden after it was watched: a video played to its end, or any other ad.
 */
public class AppLovinIncentivizedInterstitial {
    private final AppLovinSdk sdk;
    private AppLovinAd ad;
    /**
     * Starts true for a non-video ad; for a video only videoPlaybackEnded's fullyWatched sets it.
     */
    private boolean watched;

    private AppLovinIncentivizedInterstitial(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public static AppLovinIncentivizedInterstitial create(AppLovinSdk sdk) {
        return new AppLovinIncentivizedInterstitial(sdk);
    }

    public void preload(final AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd received) {
                // Kept before the caller hears of it, so a show called from adReceived finds the
                // ad.
                ad = received;
                listener.adReceived(received);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                listener.failedToReceiveAd(errorCode);
            }
        });
    }

    /**
     * None of the reward, playback or display listeners is null-checked, so each must be given.
     */
    public void show(Activity activity, final AppLovinAdRewardListener rewardListener,
                     final AppLovinAdVideoPlaybackListener playbackListener,
                     final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
        // Example: a non-video ad is rewarded on hide; a video hidden before its end stays
        // unwatched and gets no reward.
        watched = !ad.isVideoAd();
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, activity);
        dialog.setAdClickListener(clickListener);
        dialog.setAdVideoPlaybackListener(new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd shown) {
                playbackListener.videoPlaybackBegan(shown);
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd shown, double percentViewed, boolean fullyWatched) {
                watched = fullyWatched;
                playbackListener.videoPlaybackEnded(shown, percentViewed, fullyWatched);
            }
        });
        dialog.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd shown) {
                displayListener.adDisplayed(shown);
            }

            @Override
            public void adHidden(AppLovinAd shown) {
                // The reward is reported before the hide, so the caller has it when adHidden
                // arrives.
                if (watched) {
                    rewardListener.userRewardVerified(shown, Collections.emptyMap());
                }
                displayListener.adHidden(shown);
            }
        });
        dialog.showAndRender(ad);
    }
}
