package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.an;
import com.appodeal.ads.g_2;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import decoder.StringDecoder;

import org.json.JSONException;

public class c extends com.appodeal.ads.k {
    private static com.appodeal.ads.h c_3;
    private AdView d;

    public static com.appodeal.ads.h h() {
        if (c_3 == null) {
            c adapter;
            if (an.a(new String[]{StringDecoder.decode("")})) {
                adapter = new c();
            } else {
                adapter = null;
            }
            c_3 = new com.appodeal.ads.h(StringDecoder.decode(""), adapter);
        }
        return c_3;
    }

    @Override
    public void a(Activity activity, int i, int i2) throws JSONException {
        String string = g_2.x.get(i).l.getString(StringDecoder.decode(""));
        this.d = new AdView(activity);
        this.d.setAdUnitId(string);
        float g = an.g(activity);
        float h = an.h(activity);
        if (!g_2.s || Build.VERSION.SDK_INT < 14) {
            if (g_2.t_2 && g >= 728.0f && h > 720.0f) {
                this.d.setAdSize(AdSize.LEADERBOARD);
                b_3 = 90;
            } else {
                this.d.setAdSize(AdSize.BANNER);
                b_3 = 50;
            }
        } else if (h <= 400.0f) {
            this.d.setAdSize(AdSize.SMART_BANNER);
            b_3 = 32;
        } else if (h > 720.0f) {
            this.d.setAdSize(AdSize.SMART_BANNER);
            b_3 = 90;
        } else {
            this.d.setAdSize(AdSize.SMART_BANNER);
            b_3 = 50;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.tagForChildDirectedTreatment(AppodealSettings.d);
        if (AppodealSettings.a) {
            builder.addTestDevice(com.appodeal.ads.networks.c.a(activity));
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        try {
            builder.getClass().getDeclaredMethod(StringDecoder.decode(""), Location.class);
            builder.setLocation(an.e(activity));
        } catch (NoSuchMethodException e) {
            Appodeal.a(e);
        }
        AdRequest build = builder.build();
        this.d.setAdListener(new d(c_3, i, i2, this.d.getAdSize()));
        this.d.loadAd(build);
    }

    @Override
    public void a(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public ViewGroup c() {
        return this.d;
    }
}
