package com.appodeal.ads.networks;

import android.app.Activity;

import com.jirbo.adcolony.AdColony;

import org.json.JSONObject;

import java.util.Iterator;

/** Starts the AdColony SDK once with the unit's app and zones, and runs the AdColony adapter's requests. */
public class AdColonyNetwork {
    /** A switch: while set, the AdColony adapter's loads fail. */
    public static boolean muted;
    private static boolean configured;

    public interface AdColonyCallback {
        void onReady(Activity activity, int position, int requestId);

        void onFailed(int position, int requestId);
    }

    /** A request for the unit at {@code position}: ready when there is an activity to start the SDK in. */
    public static class AdColonyRequest {
        public AdColonyRequest(Activity activity, int position, int requestId, AdColonyCallback callback) {
            // Without an activity the request fails at once, inside the constructor.
            if (activity == null) {
                callback.onFailed(position, requestId);
            } else {
                callback.onReady(activity, position, requestId);
            }
        }
    }

    /** Configures the SDK with {@code appId}, its {@code options} and every zone named in {@code zones} (and {@code zoneId}). */
    public static void init(Activity activity, String appId, String options, JSONObject zones, String zoneId) {
        // The SDK is configured once per process; later calls, even with other zones, do nothing.
        if (configured) {
            return;
        }
        // There is one slot per entry of zones, in the order keys() yields, plus zoneId last. For
        // example, {"a":"z1","b":"z2"} and z3 give [z1, z2, z3].
        String[] zoneIds = new String[zones.length() + 1];
        Iterator<String> keys = zones.keys();
        for (int i = 0; keys.hasNext(); i++) {
            zoneIds[i] = zones.optString(keys.next());
        }
        zoneIds[zones.length()] = zoneId;
        AdColony.configure(activity, options, appId, zoneIds);
        configured = true;
    }
}
