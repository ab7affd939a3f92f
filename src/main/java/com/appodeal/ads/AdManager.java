/*
 * Reads the ad units from assets/ads.json and loads them as a waterfall: load starts the first
 * unit of a type under a new request id, and each failure that AdCallbacks reports hands the same
 * id to the next unit of that type until one loads or none are left. A unit's network comes from a
 * factory registered under "type/name" in the static block. The unit list, the last activity and
 * the request counter are static and shared with AdCallbacks; showUnit applies the default
 * frequency cap, shows through the adapter and queues a show event for upload on one background
 * thread.
 */
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.adapters.CMNativeBannerAdapter;
import com.appodeal.ads.adapters.FacebookBannerAdapter;
import com.appodeal.ads.adapters.FlurryBannerAdapter;
import com.appodeal.ads.adapters.ListViewAdapter;
import com.appodeal.ads.adapters.MraidBannerAdapter;
import com.appodeal.ads.adapters.MraidRtbAdapter;
import com.appodeal.ads.adapters.AdMobBannerAdapter;
import com.appodeal.ads.adapters.MraidTokenBannerAdapter;
import com.appodeal.ads.adapters.StartAppBannerAdapter;
import com.appodeal.ads.adapters.YandexBannerAdapter;
import com.appodeal.ads.adapters.AmazonBannerAdapter;
import com.appodeal.ads.banner.AdMobBanner;
import com.appodeal.ads.banner.AmazonBanner;
import com.appodeal.ads.banner.CMNativeBanner;
import com.appodeal.ads.banner.FacebookBanner;
import com.appodeal.ads.banner.ItemListBanner;
import com.appodeal.ads.banner.MraidBanner;
import com.appodeal.ads.frequency.FrequencyCap;
import com.appodeal.ads.frequency.FrequencyCapRegistry;
import com.appodeal.ads.frequency.Targeting;
import com.appodeal.ads.utils.events.EventStore;
import com.appodeal.ads.utils.events.EventUploader;

import com.appodeal.ads.interstitial.AdListInterstitial;
import com.appodeal.ads.interstitial.AdMobInterstitial;
import com.appodeal.ads.interstitial.AmazonInterstitial;
import com.appodeal.ads.interstitial.AppLovinInterstitial;
import com.appodeal.ads.interstitial.ChartboostInterstitial;
import com.appodeal.ads.interstitial.CmInterstitial;
import com.appodeal.ads.interstitial.FacebookInterstitial;
import com.appodeal.ads.interstitial.MraidInterstitialAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import lombok.SneakyThrows;

/**
 * The mediation: the ad units of {@code assets/ads.json} (a {@code position} is an index in {@link #adUnits}),
 * the registry from network name to adapter, and the waterfall that loads the units of one type in turn.
 */
public class AdManager {

    /**
     * Set only through setState: loadUnit makes a unit LOADING, and AdCallbacks accepts a load
     * result only for a LOADING unit whose request id matches, then moves it to LOADED or FAILED
     * and later to SHOWN, CLICKED, CLOSED or FINISHED.
     */
    public enum State { IDLE, LOADING, LOADED, FAILED, SHOWN, CLICKED, CLOSED, FINISHED }

    /** One ad unit: its type, its network and the network's settings ({@code config}). */
    public static class AdUnit {
        public final int type;
        public final String name;
        /**
         * Never null: an absent config, or one that isn't an object, becomes an empty object.
         */
        public final JSONObject config;
        /** The network picker's two lists of network names. */
        public final List<String> mainItems = new ArrayList<>();
        public final List<String> extraItems = new ArrayList<>();
        /**
         * Null when no factory is registered for the type and name; loadUnit then fails the unit
         * at once.
         */
        public final AdNetwork network;
        /** The unit's price ({@code ecpm}), held against the frequency cap's floor. */
        public final AdPricing pricing;
        public State state = State.IDLE;
        /**
         * Id of the load the unit belongs to; AdCallbacks drops a report with another id, so a
         * late answer to an older request changes nothing.
         */
        int requestId;
        /**
         * Set by loadUnit, handed to the next unit when this one fails, and cleared by showUnit.
         */
        boolean showWhenLoaded;

        /**
         * Throws JSONException when type or network is missing; ecpm defaults to 0.
         */
        AdUnit(JSONObject json) throws JSONException {
            type = json.getInt("type");
            name = json.getString("network");
            config = json.optJSONObject("config") != null ? json.getJSONObject("config") : new JSONObject();
            addAll(mainItems, json.optJSONArray("main"));
            addAll(extraItems, json.optJSONArray("extra"));
            pricing = new AdPricing(json.optDouble("ecpm", 0));
            // Same key form as register: the type's number, a slash, the network name.
            Factory factory = registry.get(type + "/" + name);
            network = factory == null ? null : factory.create(name);
            // Test mode is read once here, so a later change to it reaches only units built by a
            // later init.
            if (network != null && network.adapter != null) {
                network.adapter.setLogging(AppodealSettings.testMode);
            }
        }

        private static void addAll(List<String> list, JSONArray names) throws JSONException {
            // A missing list (null) adds nothing.
            for (int i = 0; names != null && i < names.length(); i++) {
                list.add(names.getString(i));
            }
        }

        /**
         * Any main or extra name makes a picker: loadUnit reports it loaded straight after loadAd,
         * and select never picks it.
         */
        boolean isPicker() {
            return !mainItems.isEmpty() || !extraItems.isEmpty();
        }
    }

    /** Makes the network record (with its adapter) of one network name. */
    public interface Factory {
        AdNetwork create(String name);
    }

    /**
     * A position is an index here; init clears and refills the list, so a position held across
     * init may point to another unit.
     */
    public static final List<AdUnit> adUnits = new ArrayList<>();
    /** Set when the user's segment changed: the next load reads the configuration afresh. */
    public static boolean segmentChanged;

    static final Map<String, Factory> registry = new HashMap<>();
    /**
     * The JSON of the last init, re-read by load after a segment change; starts as an empty list.
     */
    private static String configuration = "[]";
    /**
     * Held weakly, so activity() can return null once the activity is gone, and adapters then get
     * null.
     */
    private static WeakReference<Activity> activity = new WeakReference<>(null);
    /**
     * Each load or select takes the next value as its request id; the first is 1.
     */
    private static int requests;
    /**
     * One thread, so uploads run one at a time in submission order.
     */
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor();
    /** The last check-and-upload of the event store. */
    static Future<?> upload;

    static {
        // Each ad type registers its networks here: register(type, name, factory).
        register(Appodeal.INTERSTITIAL, "admob", name -> AdMobInterstitial.getInstance());
        register(Appodeal.INTERSTITIAL, "amazon", name -> AmazonInterstitial.getInstance(name,
                new String[]{"com.amazon.device.ads.InterstitialAd"}));
        register(Appodeal.INTERSTITIAL, "applovin", name -> AppLovinInterstitial.getInstance(name,
                new String[]{"com.applovin.sdk.AppLovinSdk"}));
        register(Appodeal.INTERSTITIAL, "chartboost", name -> ChartboostInterstitial.getInstance(name,
                new String[]{"com.chartboost.sdk.Chartboost"}));
        register(Appodeal.INTERSTITIAL, "cm", name -> CmInterstitial.getInstance(name,
                new String[]{"com.cmcm.adsdk.interstitial.InterstitialAdManager"}));
        register(Appodeal.INTERSTITIAL, "facebook", name -> FacebookInterstitial.getInstance(name,
                new String[]{"com.facebook.ads.InterstitialAd"}));
        register(Appodeal.INTERSTITIAL, "mraid", name -> MraidInterstitialAdapter.getInstance(name,
                new String[]{"org.nexage.sourcekit.mraid.MRAIDInterstitial"}));
        register(Appodeal.INTERSTITIAL, "list", name -> AdListInterstitial.getInstance());
        register(Appodeal.BANNER, "admob", name -> AdMobBannerAdapter.getInstance(name, new String[]{"com.google.android.gms.ads.AdView"}));
        register(Appodeal.BANNER, "amazon", name -> AmazonBannerAdapter.getInstance(name, new String[]{"com.amazon.device.ads.AdLayout"}));
        register(Appodeal.BANNER, "cm", name -> CMNativeBannerAdapter.getInstance(name,
                new String[]{"com.cmcm.adsdk.banner.CMNativeBannerView"}));
        register(Appodeal.BANNER, "facebook", name -> FacebookBannerAdapter.getInstance(name,
                new String[]{"com.facebook.ads.AdView"}));
        register(Appodeal.BANNER, "flurry", name -> FlurryBannerAdapter.getInstance(name,
                new String[]{"com.flurry.android.ads.FlurryAdBanner"}));
        register(Appodeal.BANNER, "list", name -> ListViewAdapter.getInstance());
        register(Appodeal.BANNER, "mraid", name -> MraidBannerAdapter.getInstance(name,
                new String[]{"org.nexage.sourcekit.mraid.MRAIDView"}));
        // Fully qualified: the imported MraidInterstitialAdapter is the one from the interstitial
        // package.
        register(Appodeal.BANNER, "mraid_fixed", name -> com.appodeal.ads.adapters.MraidInterstitialAdapter.getInstance(name,
                new String[]{"org.nexage.sourcekit.mraid.MRAIDView"}));
        register(Appodeal.BANNER, "mraid_token", name -> MraidTokenBannerAdapter.getInstance(name, new String[]{"org.nexage.sourcekit.mraid.MRAIDView"}));
        register(Appodeal.BANNER, "mraid_rtb", name -> MraidRtbAdapter.getInstance(name,
                new String[]{"org.nexage.sourcekit.mraid.MRAIDView"}));
        register(Appodeal.BANNER, "startapp", name -> StartAppBannerAdapter.getInstance(name,
                new String[]{"com.startapp.android.publish.banner.bannerstandard.BannerStandard"}));
        register(Appodeal.BANNER, "yandex", name -> YandexBannerAdapter.getInstance(name, new String[]{"com.yandex.mobile.ads.AdView"}));
        register(Appodeal.MREC, "admob", name -> AdMobBanner.getInstance(name, new String[]{"com.google.android.gms.ads.AdView"}));
        register(Appodeal.MREC, "amazon", name -> AmazonBanner.getInstance(name, new String[]{"com.amazon.device.ads.AdLayout"}));
        register(Appodeal.MREC, "cm", name -> CMNativeBanner.getInstance(name,
                new String[]{"com.cmcm.adsdk.banner.CMNativeBannerView"}));
        register(Appodeal.MREC, "facebook", name -> FacebookBanner.getInstance(name, new String[]{"com.facebook.ads.AdView"}));
        register(Appodeal.MREC, "list", name -> ItemListBanner.getInstance());
        register(Appodeal.MREC, "mraid", name -> MraidBanner.getInstance(name, new String[]{"org.nexage.sourcekit.mraid.MRAIDView"}));
        // Shared by every entry built on the VAST player.
        String vast = "org.nexage.sourcekit.vast.VASTPlayer";
        // Video and rewarded video adapters share simple names (AppLovinAdapter,
        // ChartboostAdapter, VpaidAdapter, VungleAdapter), so the packages are written out.
        register(Appodeal.VIDEO, "adcolony", name -> com.appodeal.ads.adnetworks.AdColonyAdapter.getInstance(name,
                new String[]{"com.jirbo.adcolony.AdColony"}));
        register(Appodeal.VIDEO, "applovin", name -> com.appodeal.ads.adnetworks.AppLovinAdapter.getInstance(name,
                new String[]{"com.applovin.sdk.AppLovinSdk"}));
        register(Appodeal.VIDEO, "chartboost", name -> com.appodeal.ads.adnetworks.ChartboostAdapter.getInstance(name,
                new String[]{"com.chartboost.sdk.Chartboost"}));
        register(Appodeal.VIDEO, "revmob", name -> com.appodeal.ads.adnetworks.RevMobVideo.getInstance(name,
                new String[]{"com.revmob.RevMob"}));
        register(Appodeal.VIDEO, "spotx", name -> com.appodeal.ads.adnetworks.SpotXVideo.getInstance(name, new String[]{vast}));
        register(Appodeal.VIDEO, "unity", name -> com.appodeal.ads.adnetworks.UnityVideo.getInstance(name,
                new String[]{"com.unity3d.ads2.UnityAds"}));
        register(Appodeal.VIDEO, "vast", name -> com.appodeal.ads.adnetworks.VastVideo.getInstance(name, new String[]{vast}));
        register(Appodeal.VIDEO, "vpaid", name -> com.appodeal.ads.adnetworks.VpaidAdapter.getInstance(name, new String[]{vast}));
        register(Appodeal.VIDEO, "vungle", name -> com.appodeal.ads.adnetworks.VungleAdapter.getInstance(name,
                new String[]{"com.vungle.publisher.VunglePub"}));
        register(Appodeal.REWARDED_VIDEO, "applovin", name -> com.appodeal.ads.adapters2.AppLovinAdapter.getInstance(name,
                new String[]{"com.applovin.sdk.AppLovinSdk"}));
        register(Appodeal.REWARDED_VIDEO, "chartboost", name -> com.appodeal.ads.adapters2.ChartboostAdapter.getInstance(name,
                new String[]{"com.chartboost.sdk.Chartboost"}));
        register(Appodeal.REWARDED_VIDEO, "revmob", name -> com.appodeal.ads.adapters2.RevMobRewarded.getInstance(name,
                new String[]{"com.revmob.RevMob"}));
        register(Appodeal.REWARDED_VIDEO, "spotx", name -> com.appodeal.ads.adapters2.SpotXRewarded.getInstance(name,
                new String[]{vast}));
        register(Appodeal.REWARDED_VIDEO, "startapp", name -> com.appodeal.ads.adapters2.StartAppRewarded.getInstance(name,
                new String[]{"com.startapp.android.publish.StartAppAd"}));
        register(Appodeal.REWARDED_VIDEO, "tapjoy", name -> com.appodeal.ads.adapters2.TapjoyRewarded.getInstance(name,
                new String[]{"com.tapjoy.Tapjoy"}));
        register(Appodeal.REWARDED_VIDEO, "vpaid", name -> com.appodeal.ads.adapters2.VpaidAdapter.getInstance(name,
                new String[]{vast}));
        register(Appodeal.REWARDED_VIDEO, "vungle", name -> com.appodeal.ads.adapters2.VungleAdapter.getInstance(name,
                new String[]{"com.vungle.publisher.VunglePub"}));
        register(Appodeal.REWARDED_VIDEO, "list", name -> com.appodeal.ads.adapters2.ListAdsAdapter.getInstance());
        // The factory's name argument is passed to Native.getInstance.
        register(Appodeal.NATIVE, "native", Native::getInstance);
    }

    /**
     * A second registration for the same key replaces the first factory.
     */
    static void register(int type, String name, Factory factory) {
        registry.put(type + "/" + name, factory);
    }

    /** Reads {@code assets/ads.json}. */
    @SneakyThrows
    public static void init(Context context) {
        ViewAdSettings.isTablet = AdUtils.isTablet(context);
        // The \A delimiter makes next() return the whole file; an empty file has no token, so "[]"
        // is used and no units load.
        try (InputStream in = context.getAssets().open("ads.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            init(scanner.hasNext() ? scanner.next() : "[]");
        }
    }

    /**
     * Takes the configuration as a JSON list of units ({@code type}, {@code network}, {@code config}, {@code main},
     * {@code extra}, {@code ecpm}) and settings without a {@code type} ({@code caps}, {@code segments}).
     */
    public static void init(String json) throws JSONException {
        // Parsed first, so invalid JSON throws before the stored configuration or the units are
        // touched.
        JSONArray units = new JSONArray(json);
        configuration = json;
        adUnits.clear();
        // Caps reset before the entries are read, so only caps in this configuration apply.
        FrequencyCapRegistry.setCaps(new JSONObject());
        for (int i = 0; i < units.length(); i++) {
            JSONObject unit = units.getJSONObject(i);
            // Units keep file order, which is the waterfall order; entries without type are
            // settings and may appear anywhere.
            if (unit.has("type")) {
                adUnits.add(new AdUnit(unit));
            } else {
                configure(unit);
            }
        }
        Appodeal.log(adUnits.size() + " ad units");
    }

    /** The frequency caps ({@code name -> settings}) and the user segments of the configuration. */
    static void configure(JSONObject settings) throws JSONException {
        if (settings.has("caps")) {
            FrequencyCapRegistry.setCaps(settings.getJSONObject("caps"));
        }
        if (settings.has("segments")) {
            // Appodeal.context must already be set when a configuration with segments is read.
            new Targeting(Appodeal.context, settings).updateSegments(settings.getJSONArray("segments"));
            Targeting.reloadIfChanged();
            Targeting.getSegment().apply();
        }
    }

    public static boolean hasType(int type) {
        // Example: with unit types [A, B, A], next(B, -1) is 1, so hasType(B) is true; a type with
        // no unit gives -1 and false.
        return next(type, -1) >= 0;
    }

    /** Loads the first unit of {@code type}; a failed unit hands over to the next of that type. */
    @SneakyThrows
    public static void load(Activity activity, int type, boolean show) {
        // A segment change rebuilds every unit from the stored JSON before this load, so all
        // states return to IDLE.
        if (segmentChanged) {
            segmentChanged = false;
            init(configuration);
        }
        AdManager.activity = new WeakReference<>(activity);
        int position = next(type, -1);
        if (position < 0) {
            Appodeal.log("no " + AdUtils.getTypeName(type) + " unit");
            return;
        }
        // A fresh id makes AdCallbacks ignore answers still pending from earlier loads.
        loadUnit(position, ++requests, show);
    }

    /** Shows the first loaded unit of {@code type}; false when none is loaded. */
    public static boolean show(Activity activity, int type) {
        AdManager.activity = new WeakReference<>(activity);
        // Units are scanned in waterfall order; only the first LOADED unit of the type is tried,
        // and if its cap refuses, false comes back without trying later ones.
        for (int position = 0; position < adUnits.size(); position++) {
            AdUnit unit = adUnits.get(position);
            if (unit.type == type && unit.state == State.LOADED) {
                return showUnit(position);
            }
        }
        return false;
    }

    /** The picker at {@code position} chose its main item {@code index}: loads that network's unit. */
    public static void selectMainItem(int index, boolean show, int position) {
        // index must be within mainItems, or get throws IndexOutOfBoundsException.
        select(adUnits.get(position).mainItems.get(index), show, position);
    }

    /** The picker at {@code position} chose its extra item {@code index}. */
    public static void selectExtraItem(int index, boolean show, int position) {
        select(adUnits.get(position).extraItems.get(index), show, position);
    }

    /**
     * Loads the first unit of the picker's type with that network name that isn't a picker, under
     * a new request id; if it fails, the waterfall goes on from that unit's position, not the
     * picker's.
     */
    private static void select(String name, boolean show, int position) {
        int type = adUnits.get(position).type;
        for (int i = 0; i < adUnits.size(); i++) {
            AdUnit unit = adUnits.get(i);
            if (unit.type == type && unit.name.equals(name) && !unit.isPicker()) {
                loadUnit(i, ++requests, show);
                return;
            }
        }
        Appodeal.log("no " + AdUtils.getTypeName(type) + " unit of " + name);
    }

    /**
     * First index after `after` holding the type, or -1; after = -1 starts at 0. Example: types
     * [A, B, A] give next(A, 0) = 2 and next(A, 2) = -1.
     */
    static int next(int type, int after) {
        for (int i = after + 1; i < adUnits.size(); i++) {
            if (adUnits.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * requestId, showWhenLoaded and LOADING are set before loadAd, because AdCallbacks checks them
     * and an adapter may answer inside loadAd.
     */
    static void loadUnit(int position, int requestId, boolean show) {
        AdUnit unit = adUnits.get(position);
        unit.requestId = requestId;
        unit.showWhenLoaded = show;
        setState(position, State.LOADING);
        // Failing at once moves straight to the next unit, so a run of such units resolves within
        // this call.
        if (unit.network == null || unit.network.adapter == null) {
            AdCallbacks.onFailed(position, requestId, unit.network);
            return;
        }
        try {
            unit.network.adapter.loadAd(activity(), position, requestId);
        } catch (JSONException e) {
            Appodeal.logException(e);
            AdCallbacks.onFailed(position, requestId, unit.network);
            return;
        }
        if (unit.isPicker()) {
            // The picker has nothing to fetch: its items are in the unit.
            AdCallbacks.onLoaded(position, requestId, unit.network);
        }
    }

    /** Shows the unit unless its frequency cap refuses; false when refused. */
    static boolean showUnit(int position) {
        AdUnit unit = adUnits.get(position);
        // Cleared first, even when capped, so the same load never shows this unit twice.
        unit.showWhenLoaded = false;
        FrequencyCap cap = FrequencyCapRegistry.getDefault();
        // The cap judges the type and the unit's price; a refusal shows nothing and records
        // nothing.
        if (!cap.canShow(unit.type, unit.pricing)) {
            Appodeal.log("capped: " + unit.name + " at " + position);
            return false;
        }
        Appodeal.log("show " + unit.name + " at " + position);
        // Only LOADED units reach here, and loadUnit fails every unit without network or adapter,
        // so both are set.
        unit.network.adapter.show(activity(), position);
        // The cap records the show as soon as the adapter's show returns.
        cap.onShown(unit.type);
        queueEvent(unit);
        return true;
    }

    /** Queues the show as an event and, off the main thread, uploads the queue when it holds events and is due. */
    @SneakyThrows
    static void queueEvent(AdUnit unit) {
        EventStore events = new EventStore();
        // Example: {"event":"show","type":<type name>,"network":"admob","time":<ms>} for an admob
        // unit.
        events.addEvent(new JSONObject().put("event", "show").put("type", AdUtils.getTypeName(unit.type))
                .put("network", unit.name).put("time", System.currentTimeMillis()).toString());
        // upload keeps only the latest Future; earlier tasks still run on the single thread.
        upload = uploads.submit(() -> {
            // Sends only when the store holds events and isExpired reports it due.
            if (!events.isEmpty() && events.isExpired()) {
                new EventUploader(events).run();
            }
        });
    }

    /**
     * Null before any load or show, or once the activity is collected.
     */
    static Activity activity() {
        return activity.get();
    }

    static void setState(int position, State state) {
        AdUnit unit = adUnits.get(position);
        unit.state = state;
        // Each transition is logged with the type name, network and position.
        Appodeal.log(AdUtils.getTypeName(unit.type) + " " + unit.name + " at " + position + ": " + state);
    }
}
