/*
 * Holds a named set of request configs together with failed and ready flags, attached JSON data,
 * metadata and a RequestStats. A group is built either from JSON or as a copy of another group.
 * The JSON form keeps only configs that have a URL and marks the group failed when none remain or
 * parsing breaks. The copy shares the source's fields and gets new stats.
 */
package com.appodeal.ads.nativead;

import strings.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestGroup implements Serializable {

    private String name;
    private String label;
    private RequestStats stats;
    private List<RequestConfig> configs;
    private JSONObject data;
    private JSONObject meta;
    private boolean failed;
    private boolean ready;

    /**
     * The copy shares the source's config list and JSON objects by reference. Stats are always
     * new; a null source leaves name and configs null.
     */
    public RequestGroup(RequestGroup data) {
        if (data != null) {
            this.name = data.getName();
            this.label = data.getLabel();
            this.configs = data.getConfigs();
            this.data = data.getData();
            this.failed = data.isFailed();
            this.ready = data.isReady();
            this.meta = data.getMeta();
        }
        this.stats = new RequestStats();
    }

    /**
     * This constructor never sets stats, so getStats() is null until setStats() is called. A null
     * argument gives the default name, an empty list and a group that is not failed.
     */
    public RequestGroup(JSONObject data) {
        if (data != null) {
            try {
                name = data.optString(StringDecoder.decode(""));
                if (name == null) name = StringDecoder.decode("");

                // A missing or non-array value throws here, before configs is assigned, so the
                // group is marked failed with configs still null.
                JSONArray configList = data.getJSONArray(StringDecoder.decode(""));

                configs = new ArrayList<>();
                if (configList != null) {
                    for (int i = 0; i < configList.length(); i++) {
                        // A malformed element aborts the loop as a failure, but configs keeps the
                        // entries added before it.
                        RequestConfig config = new RequestConfig(configList.getJSONObject(i));
                        if (config.hasUrl()) {
                            configs.add(config);
                        }
                    }
                }

                // For example, three configs that all lack a URL leave the list empty, and the
                // group counts as failed.
                if (configs.isEmpty()) {
                    failed = true;
                }
            } catch (JSONException ignored) {
                failed = true;
            }
        } else {
            name = StringDecoder.decode("");
            configs = new ArrayList<>();
        }
    }

    public String getName() {
        return name;
    }

    public void setStats(RequestStats stats) {
        this.stats = stats;
    }

    /**
     * The label is derived from data. Passing null clears data but keeps the previous label.
     */
    public void setData(JSONObject data) {
        this.data = data;
        if (data != null) {
            this.label = data.optString(StringDecoder.decode(""));
        }
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getLabel() {
        return label;
    }

    public void setMeta(JSONObject json) {
        this.meta = json;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public List<RequestConfig> getConfigs() {
        return configs;
    }

    public JSONObject getData() {
        return data;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isReady() {
        return ready;
    }

    public JSONObject getMeta() {
        return meta;
    }

    public RequestStats getStats() {
        return stats;
    }
}
