/*
 * Turns one JSON object describing an ad source into settings that are read through getters. These
 * are a URL, title texts, several flags, an optional timeout, a label, a limit and a list of
 * integer ranges. Absent keys fall back to defaults inside the constructor. RequestGroup keeps
 * only configs for which hasUrl() is true.
 */
package com.appodeal.ads.nativead;

import android.util.Pair;

import com.appodeal.ads.Appodeal;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestConfig implements Serializable {

    private String title;
    private String subtitle;
    private String url;
    private boolean required;
    private boolean enabled;
    private boolean visible;
    private boolean extended;
    private Float timeout;
    private String label;
    private int limit;
    private Boolean preferred;
    private boolean cacheable;
    private List<Pair<Integer, Integer>> ranges;

    /**
     * These defaults hold unless the keys checked below are present.
     */
    public RequestConfig(JSONObject json) {
        enabled = true;
        visible = true;
        extended = false;
        ranges = new ArrayList<>();

        title = json.optString(StringDecoder.decode(""));
        subtitle = json.optString(StringDecoder.decode(""));
        // A null fallback is used here because plain optString returns an empty string for a
        // missing key, and hasUrl() must be able to tell that the key is absent.
        url = json.optString(StringDecoder.decode(""), null);
        required = json.optBoolean(StringDecoder.decode(""), true);

        // If either key is present, both are read and a missing one becomes false. For example,
        // only the first key set to true gives enabled true and visible false. extended then
        // becomes true, which hasCustomTypes() reports.
        if (json.has(StringDecoder.decode("")) || json.has(StringDecoder.decode(""))) {
            enabled = json.optBoolean(StringDecoder.decode(""));
            visible = json.optBoolean(StringDecoder.decode(""));
            extended = true;
        }

        // timeout stays null when the key is absent, and getTimeout() then supplies 2. A present
        // but non-numeric value gives NaN, because optDouble returns NaN.
        timeout = json.has(StringDecoder.decode(""))
                ? (float) json.optDouble(StringDecoder.decode(""))
                : null;
        // Although the field is a Boolean, optBoolean never yields null, so this is false when the
        // key is absent.
        preferred = json.optBoolean(StringDecoder.decode(""));
        cacheable = json.optBoolean(StringDecoder.decode(""), true);
        label = json.optString(StringDecoder.decode(""));

        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONArray array = json.optJSONArray(StringDecoder.decode(""));
                for (int i = 0; i < array.length(); i++) {
                    // A bad element throws JSONException, which is logged, and only the pairs read
                    // before it are kept. For example, [good, bad, good] leaves one pair.
                    JSONObject range = array.getJSONObject(i);
                    int min = range.getInt(StringDecoder.decode(""));
                    int max = range.getInt(StringDecoder.decode(""));
                    // Stored as (min, max) with no check that min is at most max.
                    ranges.add(new Pair<>(min, max));
                }
            } catch (JSONException e) {
                Appodeal.log(e.getMessage());
            }
        }

        // The limit is 0 when the key is absent.
        limit = json.optInt(StringDecoder.decode(""));
    }

    public Float getTimeout() {
        if (timeout == null) {
            return 2f;
        }
        return timeout;
    }

    public boolean hasUrl() {
        return url != null;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isExtended() {
        return extended;
    }

    public Boolean getPreferred() {
        return preferred;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    /**
     * Returns the live list, so changes made by callers alter this config.
     */
    public List<Pair<Integer, Integer>> getRanges() {
        return ranges;
    }

    public boolean isRequired() {
        return required;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }

    /** Whether the configuration names the ad types it takes (then {@link #supportsPrimaryType()} and {@link #supportsSecondaryType()} say which). */
    public boolean hasCustomTypes() {
        return extended;
    }

    /**
     * Reports the same flag as isEnabled().
     */
    public boolean supportsPrimaryType() {
        return enabled;
    }

    /**
     * Reports the same flag as isVisible(). Both stay true unless the keys read in the constructor
     * were present.
     */
    public boolean supportsSecondaryType() {
        return visible;
    }
}
