// Stand-in for the Yandex ads SDK: its logging switch.
package com.yandex.mobile.ads;

public class MobileAds {
    static boolean logging;

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }
}
