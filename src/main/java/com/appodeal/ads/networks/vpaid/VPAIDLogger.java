/*
 * Writes VPAID log lines through Appodeal.log as the tag, a space, then the message.
 */
package com.appodeal.ads.networks.vpaid;

import com.appodeal.ads.Appodeal;

/** The VPAID views' log. */
public class VPAIDLogger {

    public static void log(String tag, String message) {
        Appodeal.log(tag + " " + message);
    }
}
