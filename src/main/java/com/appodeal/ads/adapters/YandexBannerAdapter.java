/*
 * Loads a fixed-size Yandex banner. loadAd checks the Yandex Metrica library version and the
 * Android level, then reads the unit's API key, block id and size. It activates Metrica and
 * requests one ad, and YandexBannerListener reports the result. getView returns the AdView built
 * by the last load, and destroyAd tears such a view down.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.NetworkAdapter;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.MobileAds;

import decoder.StringDecoder;

public class YandexBannerAdapter extends NetworkAdapter {
    private static AdNetwork instance;
    private AdView adView;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            YandexBannerAdapter adapter;
            if (AdUtils.isAvailable(classes)) {
                adapter = new YandexBannerAdapter();
            } else {
                adapter = null;
            }
            instance = new AdNetwork(name, adapter).withFlag();
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {
        try {
            // Both checks must pass, or the load fails after this block; the library version is
            // compared to one fixed expected value.
            if (YandexMetrica.getLibraryVersion().equals(StringDecoder.decode("")) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                // A missing API key or block id makes getString throw JSONException, and the catch
                // passes it on unchecked.
                String apiKey = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
                String blockId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
                // The defaults are 728 by 90; height goes into the inherited field that callers
                // read.
                int width = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 728);
                height = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 90);
                if (width > ViewAdSettings.maxWidth() || height > ViewAdSettings.maxHeight()) {
                    AdCallbacks.onFailed(position, requestId, instance);
                    return;
                }
                YandexMetrica.activate(activity, apiKey);
                adView = new AdView(activity);
                adView.setBlockId(blockId);
                float screenWidthDp = AdUtils.getScreenWidthDp(activity);
                float screenHeightDp = AdUtils.getScreenHeightDp(activity);
                // 728 by 90 needs a tablet with a screen at least 728 dp wide and more than 720 dp
                // high, plus exactly that configured size. Example: the default 728 by 90 on a
                // phone misses this branch and also the 320 by 50 one, so it fails.
                if (ViewAdSettings.isTablet && screenWidthDp >= 728.0f && screenHeightDp > 720.0f && width == 728 && height == 90) {
                    adView.setAdSize(AdSize.BANNER_728x90);
                    height = 90;
                } else if (width == 320 && height == 50) {
                    adView.setAdSize(AdSize.BANNER_320x50);
                    height = 50;
                } else {
                    // Any other configured size, such as 300 by 250, fails here.
                    AdCallbacks.onFailed(position, requestId, instance);
                    return;
                }
                AdRequest adRequest = AdRequest.builder().withLocation(AdUtils.getLocation(activity)).build();
                adView.setAdEventListener(new YandexBannerListener(instance, position, requestId));
                // With refresh off, each loadAd yields at most one ad request.
                adView.setAutoRefreshEnabled(false);
                adView.loadAd(adRequest);
                return;
            }
            AdCallbacks.onFailed(position, requestId, instance);
        } catch (Throwable error) {
            // Any throwable, checked or not, leaves the method as it was thrown.
            throw rethrow(error);
        }
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public void setLogging(boolean enabled) {
        // Turns the Yandex SDK's logging on or off.
        MobileAds.enableLogging(enabled);
    }

    @Override
    public ViewGroup getView() {
        return adView;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the thrown object keeps its own type. The declared
        // RuntimeException return only lets callers write throw; the method never returns.
        throw (T) thrown;
    }
}
