/*
 * Serves Chartboost rewarded video through static SDK calls and shares setup and mute state with
 * ChartboostHelper. loadAd initializes the helper with two strings from the ad unit config. It
 * then installs a delegate bound to this position and request id, and either reports a cached
 * video as loaded at once or starts caching one. show plays the cached video or reports a show
 * failure. The mute flag lives in ChartboostHelper.muted rather than in this class, so every
 * reader of that field sees the same value.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.ChartboostDelegateProvider;
import com.appodeal.ads.networks.ChartboostHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import decoder.StringDecoder;

import org.json.JSONException;

public class ChartboostAdapter extends AdAdapter {
    private static AdNetwork network;

    private static String[] getRequirements() {
        return new String[] {
            StringDecoder.decode("")
        };
    }

    /**
     * The network is built once; when the SDK classes are missing, the adapter inside it is null.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            ChartboostAdapter chartboostAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                chartboostAdapter = new ChartboostAdapter();
            }
            network = new AdNetwork(name, getRequirements(), chartboostAdapter);
        }
        return network;
    }

    @Override
    public void show(Activity activity, int position) {
        // Checking the cache first means a missing video is reported through onShowFailed.
        if (Chartboost.hasRewardedVideo(StringDecoder.decode(""))) {
            Chartboost.showRewardedVideo(StringDecoder.decode(""));
        } else {
            AdCallbacks.onShowFailed(true);
        }
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // While muted, every load fails before the SDK is initialized or a delegate is set.
        if (ChartboostHelper.muted) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }

        // Both getString calls throw JSONException for a missing key, which ends the load before
        // the delegate is set.
        ChartboostHelper.init(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        // A new delegate is created on each load, bound to the current position and request id.
        Chartboost.setDelegate(ChartboostDelegateProvider.getInstance().createDelegate(network, position, requestId));
        // When a video is already cached, success is reported right away; otherwise caching starts
        // and the result is left to the delegate.
        if (Chartboost.hasRewardedVideo(StringDecoder.decode(""))) {
            AdCallbacks.onLoaded(position, requestId, network);
        } else {
            Chartboost.cacheRewardedVideo(StringDecoder.decode(""));
        }

    }

    @Override
    public void setLogging(boolean value) {
        // True turns on every log level, and false turns logging off.
        if (value) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Chartboost.setLoggingLevel(CBLogging.Level.NONE);
        }
    }

    @Override
    public void setMuted(boolean value) {
        ChartboostHelper.muted = value;
    }

    @Override
    public boolean isMuted() {
        return ChartboostHelper.muted;
    }


}
