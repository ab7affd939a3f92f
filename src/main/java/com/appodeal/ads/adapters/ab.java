package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdsFlagsG;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.model.AdPreferences;

import decoder.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ab extends NetworkAdapter {
    private static AdNetwork c;
    private BannerStandard d;

    public static AdNetwork getInstance(String str, String[] strArr) {
        if (c == null) {
            ab adapter;
            if (AdUtils.isAvailable(strArr)) {
                adapter = new ab();
            } else {
                adapter = null;
            }
            c = new AdNetwork(str, adapter);
        }
        return c;
    }

    @Override
    public void loadAd(Activity activity, int i, int i2) {
        try {
            StartAppSDK.init(activity, AdManager.adUnits.get(i).config.getString(StringDecoder.decode("")), false);
            AdPreferences adPreferences = new AdPreferences();
            Location location = AdUtils.getLocation(activity);
            if (location != null) {
                adPreferences.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
            if (AppodealSettings.testMode) {
                adPreferences.setTestMode(true);
            }
            this.d = new BannerStandard(activity, adPreferences, new ac(c, i, i2));
            float g = AdUtils.getScreenWidthDp(activity);
            float h = AdUtils.getScreenHeightDp(activity);
            if (!AdsFlagsG.isTablet || g < 728.0f || h <= 720.0f) {
                this.d.setLayoutParams(new ViewGroup.LayoutParams(Math.round(AdUtils.getDensity(activity) * 320.0f), Math.round((height = 50) * AdUtils.getDensity(activity))));
            } else {
                this.d.setLayoutParams(new ViewGroup.LayoutParams(Math.round(AdUtils.getDensity(activity) * 728.0f), Math.round((height = 90) * AdUtils.getDensity(activity))));
            }
            try {
                Method declaredMethod = this.d.getClass().getDeclaredMethod(StringDecoder.decode(""));
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.d);
            } catch (NoSuchMethodException e) {
                Appodeal.logException(e);
            } catch (InvocationTargetException e) {
                Appodeal.logException(e);
            } catch (IllegalAccessException e) {
                Appodeal.logException(e);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public void destroyAd(View view) {
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public ViewGroup getView() {
        return this.d;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
