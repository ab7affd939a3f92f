/*
 * Gathers device, location, advertising and network data into one shared map by running four
 * sub-providers and then merging their params into its own. Collection must run off the main
 * thread, and every sub-provider collects before any merge so that the map sees fresh values.
 */
package com.my.target.core.providers;

import android.content.Context;
import android.os.Looper;

import com.my.target.Tracer;

import strings.StringDecoder;

import java.util.Map;

public final class DataProvider extends BaseProvider {
    /**
     * Created lazily on the first getInstance call and shared by all callers after that.
     */
    private static DataProvider instance = null;
    private AdvertisingIdProvider advertisingProvider = new AdvertisingIdProvider();
    private DeviceInfo deviceProvider = new DeviceInfo();
    private LocationProvider locationProvider = new LocationProvider();
    private NetworkProvider networkProvider = new NetworkProvider();

    public static DataProvider getInstance() {
        if (instance == null) {
            instance = new DataProvider();
        }
        return instance;
    }

    public final DeviceInfo getDeviceProvider() {
        return this.deviceProvider;
    }

    public final LocationProvider getLocationProvider() {
        return this.locationProvider;
    }

    public final synchronized void collect(Context applicationContext) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Tracer.d(StringDecoder.decode(""));
        } else {
            // Clears the merged map first, so keys from an earlier run that a provider no longer
            // reports do not linger.
            removeAll();
            this.deviceProvider.collectInfo(applicationContext);
            this.locationProvider.collect(applicationContext);
            // Only the first background call does the lookup; later runs merge the params kept
            // from that call.
            this.advertisingProvider.fetchAdvertisingId(applicationContext);
            this.networkProvider.collectNetwork(applicationContext);
            // Each sub-provider then copies its own params into this provider's map, in the order
            // device, location, advertising, network.
            Map<String, String> data = getMap();
            this.deviceProvider.putDataTo(data);
            this.locationProvider.putDataTo(data);
            this.advertisingProvider.putDataTo(data);
            this.networkProvider.putDataTo(data);
        }
    }
}
