package com.appodeal.ads.adapters;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.an;
import com.appodeal.ads.g_2;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;
import com.yandex.mobile.ads.MobileAds;

import decoder.StringDecoder;

public class ad extends com.appodeal.ads.k {
    private static com.appodeal.ads.h c;
    private AdView d;

    public static com.appodeal.ads.h getInstance(String str, String[] strArr) {
        if (c == null) {
            ad adapter;
            if (an.a(strArr)) {
                adapter = new ad();
            } else {
                adapter = null;
            }
            c = new com.appodeal.ads.h(str, adapter).c();
        }
        return c;
    }

    @Override
    public void a(Activity activity, int i, int i2) {
        try {
            if (YandexMetrica.getLibraryVersion().equals(StringDecoder.decode("")) && Build.VERSION.SDK_INT >= 10) {
                String string = g_2.x.get(i).l.getString(StringDecoder.decode(""));
                String string2 = g_2.x.get(i).l.getString(StringDecoder.decode(""));
                int optInt = g_2.x.get(i).l.optInt(StringDecoder.decode(""), 728);
                b_3 = g_2.x.get(i).l.optInt(StringDecoder.decode(""), 90);
                if (optInt > g_2.d() || b_3 > g_2.c()) {
                    com.appodeal.ads.j.b(i, i2, c);
                    return;
                }
                YandexMetrica.activate(activity, string);
                this.d = new AdView(activity);
                this.d.setBlockId(string2);
                float g = an.g(activity);
                float h = an.h(activity);
                if (g_2.t_2 && g >= 728.0f && h > 720.0f && optInt == 728 && b_3 == 90) {
                    this.d.setAdSize(AdSize.BANNER_728x90);
                    b_3 = 90;
                } else if (optInt == 320 && b_3 == 50) {
                    this.d.setAdSize(AdSize.BANNER_320x50);
                    b_3 = 50;
                } else {
                    com.appodeal.ads.j.b(i, i2, c);
                    return;
                }
                AdRequest build = AdRequest.builder().withLocation(an.e(activity)).build();
                this.d.setAdEventListener(new ae(c, i, i2));
                this.d.setAutoRefreshEnabled(false);
                this.d.loadAd(build);
                return;
            }
            com.appodeal.ads.j.b(i, i2, c);
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public void a(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public void a(boolean z) {
        MobileAds.enableLogging(z);
    }

    @Override
    public ViewGroup c() {
        return this.d;
    }

    // Rethrows checked exceptions such as JSONException without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
