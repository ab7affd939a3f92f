/*
 * Loads and shows native ads. A load builds a RequestGroup from the unit's config. On a background
 * pool it sends one HTTP request per RequestConfig in order and stops at the first reply that
 * yields usable ads. It then posts back to the main thread, where those ads are queued and
 * AdCallbacks hears loaded or failed. A show takes the oldest queued ad, records its impression in
 * the latest load's RequestStats and sends them. The ads list and the group field are the state
 * that load and show share.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.frequency.Targeting;
import com.appodeal.ads.nativead.HttpRequestTask;
import com.appodeal.ads.nativead.NativeAd;
import com.appodeal.ads.nativead.NativeAdAsset;
import com.appodeal.ads.nativead.NativeAdBundle;
import com.appodeal.ads.nativead.RequestBuilder;
import com.appodeal.ads.nativead.RequestConfig;
import com.appodeal.ads.nativead.RequestGroup;
import com.appodeal.ads.nativead.RequestStats;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Native ads: a load sends the request of each of the unit's request configurations ({@link RequestGroup} of its
 * {@code config}) and takes the first reply that holds ads with the assets required here.
 */
public class Native extends AdAdapter {

    public enum NativeAdType { Auto, Video }

    public static NativeAdType nativeAdType = NativeAdType.Auto;
    public static boolean descriptionRequired;
    public static boolean callToActionRequired;
    /** The longest video a native ad may have, in milliseconds. */
    public static int maxVideoDuration = 30000;
    /** Set when the user's segment changed: ads loaded before are dropped. */
    public static boolean segmentChanged;

    /**
     * A cached pool: the load task and each HttpRequestTask it starts both run here, and because
     * the pool adds a thread when none is idle, the outer task waiting on the reply queue does not
     * hold up the inner request.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<NativeAd> ads = new ArrayList<>();
    private RequestGroup group;

    public static AdNetwork getInstance(String name) {
        return new AdNetwork(name, new String[0], new Native());
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // The flag is cleared by the first load after a segment change, so ads queued under the
        // old segment are dropped once and then queuing resumes.
        if (segmentChanged) {
            segmentChanged = false;
            ads.clear();
        }
        AdNetwork network = AdManager.adUnits.get(position).network;
        RequestGroup group = new RequestGroup(AdManager.adUnits.get(position).config);
        group.setStats(new RequestStats());
        // Kept for show, which reports into this group's stats; a later load replaces it, so a
        // show always reports to the most recent load's group.
        this.group = group;
        if (group.isFailed()) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }
        RequestBuilder builder = new RequestBuilder(activity, null, group.getName(), null, activity.getPackageName(),
                null, null, String.valueOf(Targeting.getSegment().getId()), new JSONObject(), false, new JSONObject(),
                false, false);
        // The network wait runs on the executor, while the result is posted through this handler
        // so the ads list is extended and AdCallbacks is called on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            List<NativeAd> loaded = request(builder, group, requestId);
            main.post(() -> {
                // New ads are appended behind any still queued from earlier loads; an empty result
                // reports failure even if older ads remain for show.
                ads.addAll(loaded);
                if (loaded.isEmpty()) {
                    AdCallbacks.onFailed(position, requestId, network);
                } else {
                    AdCallbacks.onLoaded(position, requestId, network);
                }
            });
        });
    }

    /** Sends the request of each configuration in turn and waits its timeout for the reply. */
    private static List<NativeAd> request(RequestBuilder builder, RequestGroup group, int requestId) {
        BlockingQueue<Serializable> replies = new LinkedBlockingQueue<>();
        for (RequestConfig config : group.getConfigs()) {
            try {
                executor.execute(new HttpRequestTask(replies, builder.buildNativeRequest(true, 1, config), config,
                        String.valueOf(requestId)));
                // The timeout is in seconds and turned into milliseconds, e.g. 3 becomes 3000; a
                // timed-out poll gives null, and a null or non-bundle reply falls through to the
                // next config.
                Serializable reply = replies.poll((long) (config.getTimeout() * 1000), TimeUnit.MILLISECONDS);
                Appodeal.log("native reply: " + reply);
                if (reply instanceof NativeAdBundle) {
                    group.getStats().addResponse((NativeAdBundle) reply);
                    List<NativeAd> ads = getAds((NativeAdBundle) reply);
                    if (!ads.isEmpty()) {
                        return ads;
                    }
                }
            } catch (JSONException | InterruptedException e) {
                // A failed build or an interrupted wait skips only this config; the loop goes on
                // with the rest.
                Appodeal.logException(e);
            }
        }
        return new ArrayList<>();
    }

    /** The ads of a reply that have every asset required here. */
    static List<NativeAd> getAds(NativeAdBundle bundle) {
        List<NativeAd> result = new ArrayList<>();
        for (NativeAdAsset asset : bundle.getAssets()) {
            for (NativeAd ad : asset.getAds()) {
                // An ad is usable when toAssetJson gives a non-null result; the others are left
                // out of the list.
                if (ad.toAssetJson() != null) {
                    result.add(ad);
                }
            }
        }
        return result;
    }

    /** Counts the impression of the first ad and sends the request's report. */
    @Override
    public void show(Activity activity, int position) {
        // With nothing queued, the show fails at once and no stats are sent.
        if (ads.isEmpty()) {
            AdCallbacks.onShowFailed(false);
            return;
        }
        // Removing the head means each loaded ad is shown at most once, oldest first.
        NativeAd ad = ads.remove(0);
        ad.resolveClickUrl();
        Appodeal.log("native ad: " + ad.getResolvedBody() + " -> " + ad.getClickUrl());
        group.getStats().addImpression(ad);
        group.getStats().send(activity);
        AdCallbacks.onShown(position, AdManager.adUnits.get(position).network);
    }
}
