/*
 * Requests Tapjoy rewarded content for an ad unit. loadAd connects the Tapjoy SDK with the
 * configured SDK key and, once connected, creates a TJPlacement for the configured placement name
 * and requests content. A TapjoyRewardedListener serves as both the placement listener and the
 * video listener and reports the outcome to the shared callbacks. show displays the stored
 * placement only when its content is ready.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdUtils;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.Tapjoy;

import decoder.StringDecoder;

import java.util.Hashtable;

public class TapjoyRewarded extends AdAdapter {

    private static AdNetwork network;
    private TJPlacement placement;

    public static AdNetwork getInstance(String name, String[] classes) {
        // Only the first call builds the network; the adapter is null when the SDK classes are
        // unavailable.
        if(network == null) {
            TapjoyRewarded tapjoyRewarded = null;
            if(AdUtils.isAvailable(classes)) {
                tapjoyRewarded = new TapjoyRewarded();
            }
            network = new AdNetwork(name, getRequirements(), tapjoyRewarded).withFlag();
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }

    @Override
    public void show(Activity activity, final int position) {
        // If nothing has loaded or the content is not ready, show returns silently without any
        // show-failed callback.
        if (placement != null && placement.isContentReady()) {
            placement.showContent();
        }
    }

    @Override
    public void loadAd(Activity activity, final int position, final int requestId) {
        // optString returns an empty string instead of throwing when a key is absent, so a missing
        // SDK key or placement name still reaches connect.
        final String sdkKey = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        final String placementName = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));

        // Connect runs on every load, with an empty set of connect flags, and uses the application
        // context rather than the activity.
        Tapjoy.connect(Appodeal.context, sdkKey, new Hashtable<String, Object>(), new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The placement is created only after a successful connect, and this one listener
                // receives both placement and video events for this request.
                TapjoyRewardedListener placementListener = new TapjoyRewardedListener(network, position, requestId);
                placement = new TJPlacement(Appodeal.context, placementName, placementListener);
                placement.setVideoListener(placementListener);
                // Mediation name and adapter version are set before requestContent so they
                // accompany the request.
                placement.setMediationName(StringDecoder.decode(""));
                placement.setAdapterVersion(StringDecoder.decode(""));
                placement.requestContent();
            }
            @Override
            public void onConnectFailure() {
                // A failed connect is reported as a load failure for this request.
                com.appodeal.ads.AdCallbacks.onFailed(position, requestId, network);
            }
        });
    }

}
