package com.appodeal.ads.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdsFlagsG;
import com.appodeal.ads.NetworkAdapter;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.MobileAds;

import decoder.StringDecoder;

public class ad extends NetworkAdapter {
    private static AdNetwork c;
    private AdView d;

    public static AdNetwork getInstance(String str, String[] strArr) {
        if (c == null) {
            ad adapter;
            if (AdUtils.isAvailable(strArr)) {
                adapter = new ad();
            } else {
                adapter = null;
            }
            c = new AdNetwork(str, adapter).withFlag();
        }
        return c;
    }

    @Override
    public void loadAd(Activity activity, int i, int i2) {
        try {
            if (YandexMetrica.getLibraryVersion().equals(StringDecoder.decode("")) && Build.VERSION.SDK_INT >= 10) {
                String string = AdManager.adUnits.get(i).config.getString(StringDecoder.decode(""));
                String string2 = AdManager.adUnits.get(i).config.getString(StringDecoder.decode(""));
                int optInt = AdManager.adUnits.get(i).config.optInt(StringDecoder.decode(""), 728);
                height = AdManager.adUnits.get(i).config.optInt(StringDecoder.decode(""), 90);
                if (optInt > AdsFlagsG.maxWidth() || height > AdsFlagsG.maxHeight()) {
                    AdCallbacks.onFailed(i, i2, c);
                    return;
                }
                YandexMetrica.activate(activity, string);
                this.d = new AdView(activity);
                this.d.setBlockId(string2);
                float g = AdUtils.getScreenWidthDp(activity);
                float h = AdUtils.getScreenHeightDp(activity);
                if (AdsFlagsG.isTablet && g >= 728.0f && h > 720.0f && optInt == 728 && height == 90) {
                    this.d.setAdSize(AdSize.BANNER_728x90);
                    height = 90;
                } else if (optInt == 320 && height == 50) {
                    this.d.setAdSize(AdSize.BANNER_320x50);
                    height = 50;
                } else {
                    AdCallbacks.onFailed(i, i2, c);
                    return;
                }
                AdRequest build = AdRequest.builder().withLocation(AdUtils.getLocation(activity)).build();
                this.d.setAdEventListener(new ae(c, i, i2));
                this.d.setAutoRefreshEnabled(false);
                this.d.loadAd(build);
                return;
            }
            AdCallbacks.onFailed(i, i2, c);
        } catch (Throwable error) {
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
    public void setLogging(boolean z) {
        MobileAds.enableLogging(z);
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
