package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.an;
import com.appodeal.ads.g_2;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.model.AdPreferences;

import decoder.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ab extends com.appodeal.ads.k {
    private static com.appodeal.ads.h c;
    private BannerStandard d;

    public static com.appodeal.ads.h getInstance(String str, String[] strArr) {
        if (c == null) {
            ab adapter;
            if (an.a(strArr)) {
                adapter = new ab();
            } else {
                adapter = null;
            }
            c = new com.appodeal.ads.h(str, adapter);
        }
        return c;
    }

    @Override
    public void a(Activity activity, int i, int i2) {
        try {
            StartAppSDK.init(activity, g_2.x.get(i).l.getString(StringDecoder.decode("")), false);
            AdPreferences adPreferences = new AdPreferences();
            Location location = an.e(activity);
            if (location != null) {
                adPreferences.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
            if (AppodealSettings.a) {
                adPreferences.setTestMode(true);
            }
            this.d = new BannerStandard(activity, adPreferences, new ac(c, i, i2));
            float g = an.g(activity);
            float h = an.h(activity);
            if (!g_2.t_2 || g < 728.0f || h <= 720.0f) {
                this.d.setLayoutParams(new ViewGroup.LayoutParams(Math.round(an.i(activity) * 320.0f), Math.round((b_3 = 50) * an.i(activity))));
            } else {
                this.d.setLayoutParams(new ViewGroup.LayoutParams(Math.round(an.i(activity) * 728.0f), Math.round((b_3 = 90) * an.i(activity))));
            }
            try {
                Method declaredMethod = this.d.getClass().getDeclaredMethod(StringDecoder.decode(""));
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.d);
            } catch (NoSuchMethodException e) {
                Appodeal.a(e);
            } catch (InvocationTargetException e) {
                Appodeal.a(e);
            } catch (IllegalAccessException e) {
                Appodeal.a(e);
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    @Override
    public void a(View view) {
    }

    @Override
    public boolean g() {
        return true;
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
