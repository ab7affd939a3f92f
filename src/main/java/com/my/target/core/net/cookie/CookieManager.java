/*
 * Keeps one shared cookie store. saveCookies records the cookies a response sets for its URL, and
 * addCookies later puts the cookies stored for a request's URL into that request's Cookie header,
 * joined with "; ".
 */
package com.my.target.core.net.cookie;

import android.content.Context;

import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies servers set while redirects are resolved and sends them back to the same host.
 */
public final class CookieManager {
    private static CookieManager instance;
    private final java.net.CookieManager store = new java.net.CookieManager();

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized CookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new CookieManager();
        }
        return instance;
    }

    public final void addCookies(HttpURLConnection connection) {
        List<String> values = new ArrayList<>();
        try {
            for (HttpCookie cookie : store.getCookieStore().get(connection.getURL().toURI())) {
                values.add(cookie.toString());
            }
        } catch (Exception e) {
            // If the URL cannot be turned into a URI, the request goes out with no Cookie header.
            return;
        }
        if (!values.isEmpty()) {
            connection.setRequestProperty("Cookie", String.join("; ", values));
        }
    }

    public final void saveCookies(HttpURLConnection connection) {
        Map<String, List<String>> headers = connection.getHeaderFields();
        try {
            // The store reads the cookie headers out of the full header map; a URL that cannot
            // become a URI is skipped without an error.
            store.put(connection.getURL().toURI(), headers);
        } catch (Exception ignored) {
        }
    }
}
