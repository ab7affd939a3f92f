package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdInstance;
import com.appodeal.ads.AdNetworkStates;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.BannerAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class AmazonBanner extends BannerAdapter {

    private static AdInstance instance;
    public AmazonBannerListener listener;
    private AdLayout adLayout;

    public static AdInstance getInstance(String documentTree, String[] requiredParams) {
        if (instance == null) {
            AmazonBanner adAdapter = null;
            if (AdUtils.checkRequirements(requiredParams)) {
                adAdapter = new AmazonBanner();
            }
            instance = new AdInstance(documentTree, adAdapter);
        }
        return instance;
    }

    public static AdInstance getInstanceForKey() {
        if (instance == null) {
            AmazonBanner adAdapter = null;
            if (AdUtils.checkRequirements(new String[]{StringDecoder.decode("")})) {
                adAdapter = new AmazonBanner();
            }
            instance = new AdInstance(StringDecoder.decode(""), adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int type, int count) throws JSONException {
        String appKey = AdNetworkStates.states.get(type).json.getString(StringDecoder.decode(""));
        AdRegistration.setAppKey(appKey);

        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }

        adLayout = new AdLayout(activity, AdSize.SIZE_300x250);
        listener = new AmazonBannerListener(instance, type, count);
        adLayout.setListener(listener);
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLayout.setLayoutParams(lp);
        AdTargetingOptions targetingOptions = new AdTargetingOptions().enableGeoLocation(true);
        adLayout.loadAd(targetingOptions);
    }

    @Override
    public void destroyView(View view) {
        if (view instanceof AdLayout) {
            ((AdLayout) view).destroy();
        }
    }

    @Override
    public void setLogging(boolean debuggable) {
        AdRegistration.enableLogging(debuggable);
    }

    @Override
    public ViewGroup getView() {
        return adLayout;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
