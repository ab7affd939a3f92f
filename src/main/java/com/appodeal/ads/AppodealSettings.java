package com.appodeal.ads;

/** Settings every adapter reads when it builds its request. */
public class AppodealSettings {
    /**
     * Also allows the network picker and adds AdMob test devices.
     */
    public static boolean testMode;
    public static boolean childDirected;
    /** Unity Ads' test mode, given to its start. */
    public static boolean unityTestMode;
}
