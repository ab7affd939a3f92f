package com.applovin.adview;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

/** Makes the dialog an AppLovin interstitial is shown through. */
public class AppLovinInterstitialAd {

    /**
     * Each call makes a new dialog bound to the given SDK and activity.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
        return new AppLovinInterstitialAdDialog(sdk, activity);
    }
}
