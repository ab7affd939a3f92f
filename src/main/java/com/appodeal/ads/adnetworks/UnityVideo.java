package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdNetwork2;
import com.unity3d.ads2.UnityAds;

import strings.StringDecoder;

import org.json.JSONException;

public class UnityVideo extends AdNetwork2 {

    public static AdConstants.ShowState state = AdConstants.ShowState.NOT_READY;

    private static AdNetwork adInstance;

    private static String placementId = StringDecoder.decode("");

    private static boolean enabled = false;

    public static AdNetwork getInstance(String name, String[] requiredKeys) {
        if (adInstance == null) {
            AdNetwork2 factoryInstance = AdUtils.hasKeys(requiredKeys) ? new UnityVideo() : null;
            adInstance = new AdNetwork(name, getRequiredKeys(), factoryInstance);
        }
        return adInstance;
    }

    private static String[] getRequiredKeys() {
        return new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
    }

    @Override
    public void show(Activity activity, int requestId) {
        if (UnityAds.isReady(placementId))
            UnityAds.show(activity, placementId);
    }

    @Override
    public void load(final Activity activity, final int adId, final int requestId) throws JSONException {
        final UnityVideoListener listener = new UnityVideoListener(adInstance,adId);
        UnityAds.initialize(activity, AppodealConfig.configs.get(adId).json.getString(StringDecoder.decode("")), listener, AppodealSettings.unityOptions);
        if (AppodealConfig.configs.get(adId).json.has(StringDecoder.decode("")))
            placementId = AppodealConfig.configs.get(adId).json.getString(StringDecoder.decode(""));
        if (enabled) {
            AdCallbacks.onFailed(adId, requestId, adInstance);
        } else {
            if (UnityAds.isReady(placementId)) {
                AdCallbacks.onLoaded(adId, requestId, adInstance);
                UnityAds.setListener(listener);
            } else {
                if (state == AdConstants.ShowState.ERROR) {
                    AdCallbacks.onFailed(adId, requestId, adInstance);
                } else {
                    final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
                    thread.start();
                    final Handler handler = new Handler(thread.getLooper());
                    handler.postDelayed(new Runnable() {
                        int attempts = 0;

                        @Override public void run() {
                            try {
                                if (UnityAds.isReady(placementId)) {
                                    AdCallbacks.onLoaded(adId, requestId, adInstance);
                                    UnityAds.setListener(listener);
                                    thread.quit();
                                } else {
                                    if (attempts < 30) {
                                        handler.postDelayed(this, 1000);
                                    } else {
                                        state = AdConstants.ShowState.ERROR;
                                        AdCallbacks.onFailed(adId, requestId, adInstance);
                                        thread.quit();
                                    }
                                }
                            } catch (Exception e) { Appodeal.log(e); }
                            attempts++;
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override public boolean isVideo() {
        return true;
    }
}
