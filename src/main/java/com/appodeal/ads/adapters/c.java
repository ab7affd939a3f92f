package com.appodeal.ads.adapters;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdsFlagsG;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.TestDeviceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import decoder.StringDecoder;

import org.json.JSONException;

public class c extends NetworkAdapter {
    private static AdNetwork c_3;
    private AdView d;

    public static AdNetwork h() {
        if (c_3 == null) {
            c adapter;
            if (AdUtils.isAvailable(new String[]{StringDecoder.decode("")})) {
                adapter = new c();
            } else {
                adapter = null;
            }
            c_3 = new AdNetwork(StringDecoder.decode(""), adapter);
        }
        return c_3;
    }

    @Override
    public void loadAd(Activity activity, int i, int i2) throws JSONException {
        String string = AdManager.adUnits.get(i).config.getString(StringDecoder.decode(""));
        this.d = new AdView(activity);
        this.d.setAdUnitId(string);
        float g = AdUtils.getScreenWidthDp(activity);
        float h = AdUtils.getScreenHeightDp(activity);
        if (!AdsFlagsG.smartBanners || Build.VERSION.SDK_INT < 14) {
            if (AdsFlagsG.isTablet && g >= 728.0f && h > 720.0f) {
                this.d.setAdSize(AdSize.LEADERBOARD);
                height = 90;
            } else {
                this.d.setAdSize(AdSize.BANNER);
                height = 50;
            }
        } else if (h <= 400.0f) {
            this.d.setAdSize(AdSize.SMART_BANNER);
            height = 32;
        } else if (h > 720.0f) {
            this.d.setAdSize(AdSize.SMART_BANNER);
            height = 90;
        } else {
            this.d.setAdSize(AdSize.SMART_BANNER);
            height = 50;
        }
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.tagForChildDirectedTreatment(AppodealSettings.childDirected);
        if (AppodealSettings.testMode) {
            builder.addTestDevice(TestDeviceHelper.getDeviceId(activity));
            builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
        }
        try {
            builder.getClass().getDeclaredMethod(StringDecoder.decode(""), Location.class);
            builder.setLocation(AdUtils.getLocation(activity));
        } catch (NoSuchMethodException e) {
            Appodeal.logException(e);
        }
        AdRequest build = builder.build();
        this.d.setAdListener(new b(c_3, i, i2, this.d.getAdSize()));
        this.d.loadAd(build);
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public ViewGroup getView() {
        return this.d;
    }
}
