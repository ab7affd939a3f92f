package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdsFlagsG;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;

import decoder.StringDecoder;

import org.json.JSONException;

public class e extends NetworkAdapter {
    private static AdNetwork d;
    private AdLayout e;
    public f c;

    public static AdNetwork getInstance(String str, String[] strArr) {
        if (d == null) {
            e adapter;
            if (AdUtils.isAvailable(strArr)) {
                adapter = new e();
            } else {
                adapter = null;
            }
            d = new AdNetwork(str, adapter);
        }
        return d;
    }

    public static AdNetwork h() {
        if (d == null) {
            e adapter;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                adapter = new e();
            } else {
                adapter = null;
            }
            d = new AdNetwork(StringDecoder.decode(""), adapter);
        }
        return d;
    }

    @Override
    public void loadAd(Activity activity, int i, int i2) throws JSONException {
        AdRegistration.setAppKey(AdManager.adUnits.get(i).config.getString(StringDecoder.decode("")));
        if (AppodealSettings.testMode) {
            AdRegistration.enableTesting(true);
        }
        float g = AdUtils.getScreenWidthDp(activity);
        float h = AdUtils.getScreenHeightDp(activity);
        if (!AdsFlagsG.isTablet || g < 728.0f || h <= 720.0f) {
            this.e = new AdLayout(activity, AdSize.SIZE_320x50.disableScaling());
            height = 50;
        } else {
            this.e = new AdLayout(activity, AdSize.SIZE_728x90.disableScaling());
            height = 90;
        }
        this.c = new f(d, i, i2);
        this.e.setListener(this.c);
        this.e.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        this.e.loadAd(new AdTargetingOptions().enableGeoLocation(true));
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdLayout) {
            ((AdLayout) view).destroy();
        }
    }

    @Override
    public void setLogging(boolean z) {
        AdRegistration.enableLogging(z);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public ViewGroup getView() {
        return this.e;
    }
}
