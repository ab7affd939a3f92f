// Stand-in for the Amazon Mobile Ads SDK: the app key and the SDK's switches.
package com.amazon.device.ads;

public class AdRegistration {
    static String appKey;
    static boolean testing;
    static boolean logging;

    public static void setAppKey(String key) {
        appKey = key;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
