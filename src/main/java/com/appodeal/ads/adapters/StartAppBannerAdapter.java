/*
 * Loads a StartApp banner. getInstance caches one AdNetwork holding the adapter, or null when the
 * classes are missing. loadAd initializes the StartApp SDK with an id read from the ad unit's
 * config, passes location and test mode through AdPreferences, and builds a BannerStandard whose
 * listener reports to this network. It then sizes the banner and invokes a method on it by
 * reflection. Any throwable, including checked JSON errors, leaves loadAd unchecked; destroyAd
 * leaves the view untouched.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.model.AdPreferences;

import decoder.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StartAppBannerAdapter extends NetworkAdapter {
    private static AdNetwork instance;
    private BannerStandard adView;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            StartAppBannerAdapter adapter;
            if (AdUtils.isAvailable(classes)) {
                adapter = new StartAppBannerAdapter();
            } else {
                adapter = null;
            }
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {
        try {
            // The SDK is initialized on every load, before the banner is created.
            StartAppSDK.init(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), false);
            AdPreferences adPreferences = new AdPreferences();
            Location location = AdUtils.getLocation(activity);
            // Location is optional; without one, the preferences carry no coordinates.
            if (location != null) {
                adPreferences.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
            if (AppodealSettings.testMode) {
                adPreferences.setTestMode(true);
            }
            adView = new BannerStandard(activity, adPreferences, new StartAppBannerListener(instance, position, requestId));
            float screenWidthDp = AdUtils.getScreenWidthDp(activity);
            float screenHeightDp = AdUtils.getScreenHeightDp(activity);
            // Layout size is in pixels, computed as dp times density. At density 2, a phone banner
            // is 640x100 px and a qualifying tablet gets 1456x180 px; the height field also
            // records the dp height, 50 or 90.
            if (!ViewAdSettings.isTablet || screenWidthDp < 728.0f || screenHeightDp <= 720.0f) {
                adView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(AdUtils.getDensity(activity) * 320.0f), Math.round((height = 50) * AdUtils.getDensity(activity))));
            } else {
                adView.setLayoutParams(new ViewGroup.LayoutParams(Math.round(AdUtils.getDensity(activity) * 728.0f), Math.round((height = 90) * AdUtils.getDensity(activity))));
            }
            try {
                // A no-argument declared method named by the decoded string is made accessible and
                // invoked on the banner; any of the three failures is only logged, and the banner
                // is kept.
                Method declaredMethod = adView.getClass().getDeclaredMethod(StringDecoder.decode(""));
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(adView);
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
        return adView;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler treat this throw as unchecked. The method
        // never returns normally, so callers write throw rethrow(error) to satisfy flow analysis.
        throw (T) thrown;
    }
}
