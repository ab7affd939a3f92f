/*
 * Parses one asset object of a native reply into its sponsor and a list of NativeAd, each built
 * with the same ad object id and request config and holding a reference back to this asset.
 */
package com.appodeal.ads.nativead;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** One asset of a native reply ({@code {"sponsor": ..., "ads": [...]}}): the ads it holds, built as {@link NativeAd}s. */
public class NativeAdAsset implements Serializable {
    private final RequestConfig config;
    private final String sponsor;
    private final List<NativeAd> ads = new ArrayList<>();

    public NativeAdAsset(JSONObject json, String adObjectId, RequestConfig config, NativeAdBundle bundle) throws JSONException {
        this.config = config;
        // Null, not an empty string, when "sponsor" is absent.
        sponsor = json.optString("sponsor", null);
        JSONArray list = json.optJSONArray("ads");
        // A missing or non-array "ads" gives an empty list; an element that is not an object makes
        // getJSONObject throw JSONException out of the constructor.
        for (int i = 0; list != null && i < list.length(); i++) {
            ads.add(new NativeAd(list.getJSONObject(i), adObjectId, config, this));
        }
    }

    public RequestConfig getConfig() {
        return config;
    }

    public String getSponsor() {
        return sponsor;
    }

    public List<NativeAd> getAds() {
        return ads;
    }
}
