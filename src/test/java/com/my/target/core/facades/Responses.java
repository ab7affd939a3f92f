package com.my.target.core.facades;

import com.my.target.core.models.AdResponse;

/**
 * Hands a response the test built to a facade, as BaseAd.load does with the one it parsed (the parser stops at
 * hidden strings).
 */
public final class Responses {

    private Responses() {
    }

    /**
     * Sets adData before onLoad so the callback can already read it.
     */
    public static void deliver(BaseAd ad, AdResponse response) {
        ad.adData = response;
        ad.onLoad(response);
    }
}
