/*
 * Holds the scheme, host, SDK version, key and salt that the report code reads through getters.
 * There are no setters, so every value is fixed once the constructor returns.
 */
package com.my.target.core.utils;

import decoder.StringDecoder;

public final class ReportConfig {
    private int port;
    private String host;
    private String scheme;
    private String path;
    private String sdkVersion;
    private String key;
    private String salt;

    public final String getHost() {
        return host;
    }

    public final String getScheme() {
        return scheme;
    }

    public final String getSalt() {
        return salt;
    }

    public final String getKey() {
        return key;
    }

    public final String getPath() {
        return path;
    }
    public final String getSdkVersion() {
        return sdkVersion;
    }

    public final int getPort() {
        return port;
    }


    /**
     * Arguments come in the order scheme, salt, key, host, version, which is not the field order.
     * port is always -1 and path never comes from the caller.
     */
    public ReportConfig(final String scheme, final String salt, final String key, final String host,
                     final String sdkVersion) {
        this.host = host;
        this.scheme = scheme;
        this.path = StringDecoder.decode("");
        this.sdkVersion = sdkVersion;
        this.key = key;
        this.salt = salt;
        port = -1;
    }

}
