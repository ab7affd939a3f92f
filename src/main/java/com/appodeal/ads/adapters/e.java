package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.an;
import com.appodeal.ads.g_2;

import decoder.StringDecoder;

import org.json.JSONException;

public class e extends com.appodeal.ads.k {
    private static com.appodeal.ads.h d;
    private AdLayout e;
    public f c;

    public static com.appodeal.ads.h getInstance(String str, String[] strArr) {
        if (d == null) {
            e adapter;
            if (an.a(strArr)) {
                adapter = new e();
            } else {
                adapter = null;
            }
            d = new com.appodeal.ads.h(str, adapter);
        }
        return d;
    }

    public static com.appodeal.ads.h h() {
        if (d == null) {
            e adapter;
            if (an.a(new String[]{StringDecoder.decode("")})) {
                adapter = new e();
            } else {
                adapter = null;
            }
            d = new com.appodeal.ads.h(StringDecoder.decode(""), adapter);
        }
        return d;
    }

    @Override
    public void a(Activity activity, int i, int i2) throws JSONException {
        AdRegistration.setAppKey(g_2.x.get(i).l.getString(StringDecoder.decode("")));
        if (AppodealSettings.a) {
            AdRegistration.enableTesting(true);
        }
        float g = an.g(activity);
        float h = an.h(activity);
        if (!g_2.t_2 || g < 728.0f || h <= 720.0f) {
            this.e = new AdLayout(activity, AdSize.SIZE_320x50.disableScaling());
            b_3 = 50;
        } else {
            this.e = new AdLayout(activity, AdSize.SIZE_728x90.disableScaling());
            b_3 = 90;
        }
        this.c = new f(d, i, i2);
        this.e.setListener(this.c);
        this.e.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        this.e.loadAd(new AdTargetingOptions().enableGeoLocation(true));
    }

    @Override
    public void a(View view) {
        if (view instanceof AdLayout) {
            ((AdLayout) view).destroy();
        }
    }

    @Override
    public void a(boolean z) {
        AdRegistration.enableLogging(z);
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public ViewGroup c() {
        return this.e;
    }
}
