// Stand-in for the AppLovin SDK: one SDK per key, with its ad service, targeting and log.
package com.applovin.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppLovinSdk {
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    public final String key;
    public final Context context;
    boolean initialized;
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    private final AppLovinAdService adService = new AppLovinAdService(this);
    private final AppLovinLogger logger = new AppLovinLogger();

    private AppLovinSdk(String key, Context context) {
        this.key = key;
        this.context = context;
    }

    /**
     * The settings are ignored here; AppLovin's SDK applies them to the instance.
     */
    public static AppLovinSdk getInstance(String key, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(key);
        if (sdk == null) {
            sdk = new AppLovinSdk(key, context.getApplicationContext());
            instances.put(key, sdk);
        }
        return sdk;
    }

    public void initializeSdk() {
        initialized = true;
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinLogger getLogger() {
        return logger;
    }
}
