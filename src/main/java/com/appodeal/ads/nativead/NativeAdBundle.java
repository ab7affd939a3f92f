/*
 * Parses a JSON ad bundle string into header fields and a list of NativeAdAsset children, each
 * built with a reference back to this bundle. The title and the asset array are required; the
 * other fields take defaults when absent. The shown flag starts false and changes only through
 * setShown.
 */
package com.appodeal.ads.nativead;

import decoder.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdBundle implements Serializable {
	private String title;

	public String getDescription() {
		return description;
	}

	private String description;
	private String callToAction;
	/**
	 * Null when the tag array is absent, an empty list when it is present but empty.
	 */
	private List<String> tags;
	private JSONObject json;
	private RequestConfig config;
	private boolean shown = false;
	/**
	 * optInt gives 0 when the key is absent.
	 */
	private Integer duration;
	private String privacyUrl;
	private String sponsor;
	private List<NativeAdAsset> assets;
	private JSONObject mediaJson;

	public NativeAdBundle(String json, String adObjectId, RequestConfig config) throws JSONException {
		this.json = new JSONObject(json);
		this.config = config;
		this.title = this.json.getString(StringDecoder.decode(""));
		this.description = this.json.optString(StringDecoder.decode(""));
		this.callToAction = this.json.optString(StringDecoder.decode(""));
		this.sponsor = this.json.optString(StringDecoder.decode(""));
		this.duration = this.json.optInt(StringDecoder.decode(""));
		this.privacyUrl = this.json.optString(StringDecoder.decode(""));
		JSONArray jsonArray = this.json.optJSONArray(StringDecoder.decode(""));
		if (jsonArray != null) {
			tags = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				tags.add(jsonArray.getString(i));
			}
		}
		mediaJson = this.json.optJSONObject(StringDecoder.decode(""));
        // getJSONArray throws when the asset array is missing, and getJSONObject throws on any
        // non-object entry, so one bad asset fails the whole bundle.
        jsonArray = this.json.getJSONArray(StringDecoder.decode(""));
        assets = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // The loop runs after every header field is set, so an asset that reads the bundle in
            // its constructor finds them filled, though the assets list is still growing.
            assets.add(new NativeAdAsset(jsonArray.getJSONObject(i), adObjectId, config, this));
        }
	}

	public String getTitle() {
		return title;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}

	public List<NativeAdAsset> getAssets() {
		return assets;
	}

	public String getCallToAction() {
		return callToAction;
	}

	public JSONObject getJson() {
		return json;
	}

	public RequestConfig getConfig() {
		return config;
	}

	public boolean isShown() {
		return shown;
	}
}
