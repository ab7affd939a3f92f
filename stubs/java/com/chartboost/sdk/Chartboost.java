// Stand-in for the Chartboost SDK: caches interstitials and rewarded videos by location and shows each as a plain placeholder.
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

import standin.Placeholder;

public class Chartboost {
    private static Activity activity;
    private static String appId;
    private static ChartboostDelegate delegate;
    private static CBLogging.Level loggingLevel = CBLogging.Level.NONE;
    private static final Set<String> cached = new HashSet<>();
    private static final Set<String> cachedRewarded = new HashSet<>();

    /**
     * The app signature is ignored here; Chartboost checks it with the app id when starting.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Chartboost.activity = activity;
        Chartboost.appId = appId;
    }

    public static void setDelegate(ChartboostDelegate delegate) {
        Chartboost.delegate = delegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
        loggingLevel = level;
    }

    public static boolean hasInterstitial(String location) {
        return cached.contains(location);
    }

    public static void cacheInterstitial(String location) {
        Placeholder.post(() -> {
            if (appId == null) {
                delegate.didFailToLoadInterstitial(location, "not started");
                return;
            }
            cached.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void showInterstitial(String location) {
        if (!cached.remove(location)) {
            return;
        }
        Placeholder.show(activity, "Chartboost " + appId, 0xFF2E7D32, () -> delegate.didDisplayInterstitial(location),
                () -> delegate.didClickInterstitial(location), () -> delegate.didCloseInterstitial(location));
    }

    public static boolean hasRewardedVideo(String location) {
        return cachedRewarded.contains(location);
    }

    public static void cacheRewardedVideo(String location) {
        Placeholder.post(() -> {
            if (appId == null) {
                delegate.didFailToLoadRewardedVideo(location, "not started");
                return;
            }
            cachedRewarded.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static void showRewardedVideo(String location) {
        if (!cachedRewarded.remove(location)) {
            return;
        }
        Placeholder.show(activity, "Chartboost rewarded " + appId, 0xFF558B2F, () -> delegate.didDisplayRewardedVideo(location),
                () -> delegate.didClickRewardedVideo(location), () -> {
                    // The reward is fixed at 1 here; Chartboost reports the amount configured for
                    // the app.
                    delegate.didCompleteRewardedVideo(location, 1);
                    delegate.didCloseRewardedVideo(location);
                });
    }
}
