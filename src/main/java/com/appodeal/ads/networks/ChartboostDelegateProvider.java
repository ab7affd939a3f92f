/*
 * Shares one ChartboostDelegate among adapters and routes each SDK callback to AdCallbacks for the
 * unit registered under its kind. Units are kept in a map keyed "interstitial" or "rewarded";
 * createDelegate stores the unit at the given position under the kind of its ad type and returns
 * the same delegate every time. Interstitial callbacks use the "interstitial" entry and rewarded
 * callbacks the "rewarded" entry, so the SDK's location string never selects a unit. An adapter's
 * createDelegate call has to precede the SDK callbacks for that kind, since they dereference the
 * looked-up entry.
 */
package com.appodeal.ads.networks;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * The one delegate the Chartboost SDK takes: each adapter registers its unit for its ad type, and every
 * report of the SDK goes, by its kind of ad, to the {@link AdCallbacks} of the unit registered last for that kind.
 */
public class ChartboostDelegateProvider {
    /**
     * Created lazily on the first getInstance call.
     */
    private static ChartboostDelegateProvider instance;

    /**
     * Holds at most two entries; registering a second unit of the same kind replaces the first, so
     * earlier requests of that kind get no further reports.
     */
    private final Map<String, Unit> units = new HashMap<>();
    private final ChartboostDelegate delegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
            Unit unit = unit(location);
            AdCallbacks.onLoaded(unit.position, unit.requestId, unit.network);
        }

        @Override
        public void didFailToLoadInterstitial(String location, String error) {
            Unit unit = unit(location);
            AdCallbacks.onFailed(unit.position, unit.requestId, unit.network);
        }

        @Override
        public void didDisplayInterstitial(String location) {
            Unit unit = unit(location);
            AdCallbacks.onShown(unit.position, unit.network);
        }

        @Override
        public void didClickInterstitial(String location) {
            Unit unit = unit(location);
            AdCallbacks.onClicked(unit.position, unit.network);
        }

        @Override
        public void didCloseInterstitial(String location) {
            Unit unit = unit(location);
            AdCallbacks.onClosed(unit.position, unit.network);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            // The location is ignored; the rewarded unit is found by kind alone.
            Unit unit = units.get("rewarded");
            AdCallbacks.onLoaded(unit.position, unit.requestId, unit.network);
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, String error) {
            Unit unit = units.get("rewarded");
            AdCallbacks.onFailed(unit.position, unit.requestId, unit.network);
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Unit unit = units.get("rewarded");
            AdCallbacks.onShown(unit.position, unit.network);
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Unit unit = units.get("rewarded");
            AdCallbacks.onClicked(unit.position, unit.network);
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Unit unit = units.get("rewarded");
            // The SDK's reward amount is not passed on; completion is reported as finished for the
            // rewarded unit.
            AdCallbacks.onFinished(unit.position, unit.network);
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Unit unit = units.get("rewarded");
            AdCallbacks.onClosed(unit.position, unit.network);
        }
    };

    public static ChartboostDelegateProvider getInstance() {
        if (instance == null) {
            instance = new ChartboostDelegateProvider();
        }
        return instance;
    }

    /** Registers the unit at {@code position} for its ad type and hands back the SDK's delegate. */
    public ChartboostDelegate createDelegate(AdNetwork network, int position, int requestId) {
        // Example: a unit at position 3 whose type is Appodeal.REWARDED_VIDEO is stored under
        // "rewarded"; any other type, video included, is stored under "interstitial".
        units.put(kind(AdManager.adUnits.get(position).type), new Unit(network, position, requestId));
        return delegate;
    }

    /** Interstitial and video units share the SDK's interstitial reports; rewarded units have their own. */
    private static String kind(int type) {
        return type == Appodeal.REWARDED_VIDEO ? "rewarded" : "interstitial";
    }

    /**
     * Logs the location and returns the interstitial entry regardless of it, or null if no
     * interstitial unit has registered.
     */
    private Unit unit(String location) {
        Appodeal.log("Chartboost interstitial at " + location);
        return units.get("interstitial");
    }

    private static class Unit {
        final AdNetwork network;
        final int position;
        final int requestId;

        Unit(AdNetwork network, int position, int requestId) {
            this.network = network;
            this.position = position;
            this.requestId = requestId;
        }
    }
}
