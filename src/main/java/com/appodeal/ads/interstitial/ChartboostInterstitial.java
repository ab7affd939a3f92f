/*
 * Loads and shows a Chartboost interstitial through the library's static API. getInstance creates
 * one cached network, with a null adapter when the given classes are missing. loadAd initialises
 * the helper with two config values and installs a delegate bound to this network, slot and
 * request id. It then either reports an interstitial that is already cached as loaded, or asks
 * Chartboost to cache one. show plays a cached interstitial, or reports a failed show.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.ChartboostDelegateProvider;
import com.appodeal.ads.networks.ChartboostHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import strings.StringDecoder;

import org.json.JSONException;

public class ChartboostInterstitial extends AdAdapter {
    private static AdNetwork network;
    
    
    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            ChartboostInterstitial chartboostInterstitial;
            if (AdUtils.isAvailable(classes)) {
                chartboostInterstitial = new ChartboostInterstitial();
            } else {
                chartboostInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), chartboostInterstitial);
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        ChartboostHelper.init(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        // The delegate is set on every load so that it is created with this request's position and
        // id.
        Chartboost.setDelegate(ChartboostDelegateProvider.getInstance().createDelegate(network, position, requestId));
        // An already cached ad is reported as loaded immediately. Otherwise caching is started and
        // no callback is made here.
        if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
            AdCallbacks.onLoaded(position, requestId, network);
        } else {
            Chartboost.cacheInterstitial(StringDecoder.decode(""));
        }
    }

    @Override
    public void setLogging(boolean enabled) {
        if (enabled) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Chartboost.setLoggingLevel(CBLogging.Level.NONE);
        }
    }

    @Override
    public void show(Activity activity, int position) {
        if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
            Chartboost.showInterstitial(StringDecoder.decode(""));
        } else {
            // With nothing cached, the show is reported as failed instead of calling
            // showInterstitial.
            AdCallbacks.onShowFailed(true);
        }
    }
}
