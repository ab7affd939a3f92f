package com.my.target.core.net;

import com.my.target.core.utils.Settings2;

/**
 * Where the library sends its requests. Both addresses are settings: none is written here.
 */
public final class NetConfig {
    /** The ad server's address that a slot's id is appended to. */
    public static String adServerUrl;
    /** When set, the address error reports are posted to. */
    public static String overrideUrl;
    private static Settings2 settings = new Settings2("", "", "", "", "");

    public static Settings2 getSettings() {
        return settings;
    }
}
