package com.appodeal.ads.interstitial;

import android.app.Activity;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdEvents;
import com.appodeal.ads.AdInstanceBase;
import com.appodeal.ads.AdNetworkConfig;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.ChartboostDelegateProvider;
import com.appodeal.ads.networks.ChartboostHelper;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

import strings.StringDecoder;

import org.json.JSONException;

public class ChartboostInterstitial extends AdAdapter {
    private static AdInstanceBase adNetwork;
    
    
    private static String[] getRequiredClasses() {
        return new String[]{StringDecoder.decode("")};
    }
    
    public static AdInstanceBase getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            ChartboostInterstitial chartboostInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                chartboostInterstitial = new ChartboostInterstitial();
            } else {
                chartboostInterstitial = null;
            }
            adNetwork = new AdInstanceBase(key, getRequiredClasses(), chartboostInterstitial);
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity activity, int position, int aId) throws JSONException {
        ChartboostHelper.init(activity, AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode("")), AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode("")));
        Chartboost.setDelegate(ChartboostDelegateProvider.getInstance().createDelegate(adNetwork, position, aId));
        if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
            AdEvents.onLoaded(position, aId, adNetwork);
        } else {
            Chartboost.cacheInterstitial(StringDecoder.decode(""));
        }
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        if (enabled) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Chartboost.setLoggingLevel(CBLogging.Level.NONE);
        }
    }

    @Override
    public void prepare(Activity activity, int position) {
        if (Chartboost.hasInterstitial(StringDecoder.decode(""))) {
            Chartboost.showInterstitial(StringDecoder.decode(""));
        } else {
            AdEvents.onShowFailed(true);
        }
    }
}
