/*
 * Drives Unity Ads video. loadAd initializes the SDK with a value from the unit config and takes
 * the placement id when the config has one. It then reports loaded at once if the placement is
 * ready, or polls on a background thread. Static state shared with UnityVideoListener records
 * readiness or an earlier timeout, which lets later loads fail immediately. show plays the
 * placement only if it is ready.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealSettings;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.unity3d.ads2.UnityAds;

import strings.StringDecoder;

import org.json.JSONException;

public class UnityVideo extends AdAdapter {

    /**
     * Written by UnityVideoListener when an ad becomes ready and by the poller on timeout. Once it
     * is UNAVAILABLE, a load that finds the placement unready fails without polling.
     */
    public static AdConstants.ShowState state = AdConstants.ShowState.PENDING;

    private static AdNetwork instance;

    /**
     * Static, so a placement id set by one unit's config stays in effect for later loads whose
     * config lacks the key.
     */
    private static String placementId = StringDecoder.decode("");

    private static boolean muted = false;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AdAdapter adapter = AdUtils.isAvailable(classes) ? new UnityVideo() : null;
            instance = new AdNetwork(name, getRequirements(), adapter);
        }
        return instance;
    }

    private static String[] getRequirements() {
        return new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
    }

    @Override
    public void show(Activity activity, int position) {
        if (UnityAds.isReady(placementId))
            UnityAds.show(activity, placementId);
        else
            AdCallbacks.onShowFailed(true);
    }

    @Override
    public void loadAd(final Activity activity, final int position, final int requestId) throws JSONException {
        final UnityVideoListener listener = new UnityVideoListener(instance,position);
        // Initialization runs on every load, and the same listener receives SDK events, including
        // readiness.
        UnityAds.initialize(activity, AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")), listener, AppodealSettings.unityTestMode);
        if (AdManager.adUnits.get(position).config.has(StringDecoder.decode("")))
            placementId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // While muted, every load fails right away.
        if (muted) {
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            if (UnityAds.isReady(placementId)) {
                AdCallbacks.onLoaded(position, requestId, instance);
                // Registers this load's listener, which carries its position, for start and finish
                // events.
                UnityAds.setListener(listener);
            } else {
                if (state == AdConstants.ShowState.UNAVAILABLE) {
                    AdCallbacks.onFailed(position, requestId, instance);
                } else {
                    // Polls on a dedicated thread so the caller is not blocked. The thread quits
                    // on success or timeout.
                    final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
                    thread.start();
                    final Handler handler = new Handler(thread.getLooper());
                    handler.postDelayed(new Runnable() {
                        // Incremented after every run, even when the check throws.
                        int attempts = 0;

                        @Override public void run() {
                            try {
                                if (UnityAds.isReady(placementId)) {
                                    AdCallbacks.onLoaded(position, requestId, instance);
                                    UnityAds.setListener(listener);
                                    thread.quit();
                                } else {
                                    // The first check runs 1 s after the load, then once per
                                    // second. attempts is compared before it is incremented, so
                                    // the run that sees 30 is the 31st and gives up about 31 s
                                    // after the load.
                                    if (attempts < 30) {
                                        handler.postDelayed(this, 1000);
                                    } else {
                                        // Marks the network unavailable so later loads skip
                                        // polling.
                                        state = AdConstants.ShowState.UNAVAILABLE;
                                        AdCallbacks.onFailed(position, requestId, instance);
                                        thread.quit();
                                    }
                                }
                            } catch (Exception e) { Appodeal.logException(e); }
                            attempts++;
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    @Override public boolean isVideo() {
        return true;
    }
}
