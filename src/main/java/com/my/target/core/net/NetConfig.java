package com.my.target.core.net;

import com.my.target.core.utils.ReportConfig;

/**
 * Where the library sends its requests. Both addresses are settings: none is written here.
 */
public final class NetConfig {
    /** The ad server's address that a slot's id is appended to. */
    public static String adServerUrl;
    /** When set, the address error reports are posted to. */
    public static String overrideUrl;
    /**
     * getSettings returns this one instance, so a change made to it is seen by every caller.
     */
    private static ReportConfig settings = new ReportConfig("", "", "", "", "");

    public static ReportConfig getSettings() {
        return settings;
    }
}
