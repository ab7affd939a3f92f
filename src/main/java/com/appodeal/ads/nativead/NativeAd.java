/*
 * Holds one native ad read from a JSON asset object and turns it into the forms other code
 * consumes. The constructor copies the asset's fields, failing on a missing title, description or
 * rating and using defaults for the rest. getResolvedBody and resolveClickUrl pass the body
 * template and click URL through one placeholder substitution, which reads values from the owning
 * NativeAdAsset and its config. toJson writes summary fields into the extras object, and
 * toAssetJson parses the click URL as an ad bundle and keeps it only when its required assets are
 * present.
 */
package com.appodeal.ads.nativead;

import com.appodeal.ads.Native;

import decoder.StringDecoder;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd implements Serializable {
	private String adId;
	private String title;
	private String description;
	/**
	 * Null until setCustomEcpm is called; while it is null, getEcpm falls back to rating.
	 */
	private Double customEcpm;
	private Double rating;
	private String callToAction;
	private String clickUrl;
	/**
	 * Stays null when the asset has no image array or an empty one, so callers of getImageUrls
	 * must handle null.
	 */
	private String[] imageUrls;
	private String bodyTemplate;
	private String iconUrl;
	private String mainImageUrl;
	private String videoUrl;
	/**
	 * Like imageUrls, left null when the array is absent or empty.
	 */
	private Integer[] dimensions;
	private String sponsoredBy;
	/**
	 * optInt yields 0 when the key is absent, so 0 is also what an unset width or height reads as.
	 */
	private Integer width;
	private Integer height;

	/**
	 * May be null after construction; toJson creates it on first use and then writes into it.
	 */
	private JSONObject extras;
	private RequestConfig parentConfig;
	/**
	 * Owning asset; replaceMacros reads the timeout, title, subtitle and sponsor through it, so it
	 * must be non-null before any macro is resolved.
	 */
	private NativeAdAsset adSet;

	public NativeAd(JSONObject nativeAsset, String adId,
			RequestConfig requestConfig, NativeAdAsset adSet) throws JSONException {
		this.adSet = adSet;
		this.adId = adId;
		// getString and getDouble throw JSONException when the key is missing, so title,
		// description and rating are mandatory, while the opt calls below fall back to library
		// defaults.
		title = nativeAsset.getString(StringDecoder.decode(""));
		description = nativeAsset.getString(StringDecoder.decode(""));
		// Boxed from a primitive double, so rating is never null and getEcpm never returns null.
		rating = nativeAsset.getDouble(StringDecoder.decode(""));
		callToAction = nativeAsset.optString(StringDecoder.decode(""));
		clickUrl = nativeAsset.optString(StringDecoder.decode(""));
		JSONArray imageUrlsAsset = nativeAsset.optJSONArray(StringDecoder.decode(""));
		if (imageUrlsAsset != null && imageUrlsAsset.length() > 0) {
			imageUrls = new String[imageUrlsAsset.length()];
			for (int i = 0; i < imageUrlsAsset.length(); i++) {
				imageUrls[i] = imageUrlsAsset.getString(i);
			}
		}
		bodyTemplate = nativeAsset.optString(StringDecoder.decode(""));

		iconUrl = nativeAsset.optString(StringDecoder.decode(""));
		mainImageUrl = nativeAsset.optString(StringDecoder.decode(""));
		videoUrl = nativeAsset.optString(StringDecoder.decode(""));
		JSONArray dimensionsAsset = nativeAsset.optJSONArray(StringDecoder.decode(""));
		if (dimensionsAsset != null && dimensionsAsset.length() > 0) {
			dimensions = new Integer[dimensionsAsset.length()];
			for (int i = 0; i < dimensionsAsset.length(); i++) {
				dimensions[i] = dimensionsAsset.getInt(i);
			}
		}
		sponsoredBy = nativeAsset.optString(StringDecoder.decode(""));
		width = nativeAsset.optInt(StringDecoder.decode(""));
		height = nativeAsset.optInt(StringDecoder.decode(""));
		extras = nativeAsset.optJSONObject(StringDecoder.decode(""));
		this.parentConfig = requestConfig;
	}

	// Substitutes the placeholders in the given template with values of this ad and its asset.
	private String replaceMacros(String template) {
		// A null template passes through unchanged. Each substitution works on the result of the
		// previous one, so a replacement value that itself contains a later placeholder gets
		// replaced too.
		if (template != null) {
			if (template.contains(StringDecoder.decode(""))) {
				// Each value below is substituted for two placeholder strings in turn, and the
				// timeout is converted with String.valueOf.
				template = template.replace(StringDecoder.decode(""), String.valueOf(adSet.getConfig().getTimeout()));
			}
			if (template.contains(StringDecoder.decode(""))) {
				template = template.replace(StringDecoder.decode(""), String.valueOf(adSet.getConfig().getTimeout()));
			}
			if (template.contains(StringDecoder.decode(""))){
				template = template.replace(StringDecoder.decode(""), adSet.getConfig().getTitle());
			}
			if (template.contains(StringDecoder.decode(""))){
				template = template.replace(StringDecoder.decode(""), adSet.getConfig().getTitle());
			}
			if (template.contains(StringDecoder.decode(""))){
				template = template.replace(StringDecoder.decode(""), description);
			}
			if (template.contains(StringDecoder.decode(""))){
				template = template.replace(StringDecoder.decode(""), description);
			}
			if (template.contains(StringDecoder.decode(""))){
				// Sponsor, call to action and subtitle are checked for null because String.replace
				// throws NullPointerException on a null replacement; when the value is null, the
				// placeholder stays in the text.
				if (adSet.getSponsor() != null) {
					template = template.replace(StringDecoder.decode(""), adSet.getSponsor());
				}
			}
			if (template.contains(StringDecoder.decode(""))){
				if (adSet.getSponsor() != null) {
					template = template.replace(StringDecoder.decode(""), adSet.getSponsor());
				}
			}
			if (template.contains(StringDecoder.decode(""))) {
				if (callToAction != null) {
					template = template.replace(StringDecoder.decode(""), callToAction);
				}
			}
			if (template.contains(StringDecoder.decode(""))) {
				if (callToAction != null) {
					template = template.replace(StringDecoder.decode(""), callToAction);
				}
			}
			if (template.contains(StringDecoder.decode(""))){
				// Uses the custom eCPM when set, else the rating; with customEcpm 2.5 and rating
				// 4.0 the text receives 2.5.
				template = template.replace(StringDecoder.decode(""), String.valueOf(getEcpm()));
			}
			if (template.contains(StringDecoder.decode(""))){
				template = template.replace(StringDecoder.decode(""), String.valueOf(getEcpm()));
			}
			if (template.contains(StringDecoder.decode(""))){
				if (adSet.getConfig().getSubtitle() != null) {
					template = template.replace(StringDecoder.decode(""), adSet.getConfig().getSubtitle());
				}
			}
			if (template.contains(StringDecoder.decode(""))) {
				if (adSet.getConfig().getSubtitle() != null) {
					template = template.replace(StringDecoder.decode(""), adSet.getConfig().getSubtitle());
				}
			}
		}
		return template;
	}

	public JSONObject toJson() {
		// Mutates and returns the same extras object, so repeated calls overwrite the same keys
		// and getExtras sees them afterwards.
		if (extras == null) {
			extras = new JSONObject();
		}
		// A JSONException from any put is swallowed; keys written before it stay and the later
		// ones are skipped.
		try {
			extras.put(StringDecoder.decode(""), adId);
			extras.put(StringDecoder.decode(""), parentConfig.getTitle());
			extras.put(StringDecoder.decode(""), title);
			extras.put(StringDecoder.decode(""), rating);
			extras.put(StringDecoder.decode(""), getEcpm());
			extras.put(StringDecoder.decode(""), clickUrl);
		}catch (JSONException ignoreException){

		}
		return extras;
	}

	public void setCustomEcpm(Double customEcpm) {
		this.customEcpm = customEcpm;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public Double getRating() {
		return rating;
	}

	public String getResolvedBody() {
		return replaceMacros(bodyTemplate);
	}

	/**
	 * Overwrites clickUrl in place, so a second call substitutes on the already resolved URL;
	 * toAssetJson reads whatever clickUrl holds at the time it runs.
	 */
	public void resolveClickUrl() {
		this.clickUrl = replaceMacros(clickUrl);
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String[] getImageUrls() {
		return  imageUrls;
	}

	public JSONObject getExtras() {
		return extras;
	}


	public Double getEcpm() {
		return customEcpm == null ? rating : customEcpm;
	}

	public RequestConfig getConfig() {
		return parentConfig;
	}

	// Reads the click URL as a JSON ad bundle; returns null when it cannot be parsed or required assets are missing.
	public JSONObject toAssetJson() {
		JSONObject adJson = null;
		// Works only when clickUrl holds JSON text; a missing bundle, layout, disclaimer or asset
		// array makes a get call throw, and the catch then yields null.
		if (getClickUrl() != null && !getClickUrl().isEmpty() && !getClickUrl().equals(StringDecoder.decode(""))) {
			try {
				adJson = new JSONObject();
				String title = StringDecoder.decode("");
				String descr = StringDecoder.decode("");
				String adImg = StringDecoder.decode("");
				String adIcon = StringDecoder.decode("");
				String adVideo = StringDecoder.decode("");
				String ctaTxt = StringDecoder.decode("");
				// Rating stays 0 when no rating asset appears; each string local likewise keeps
				// its initial value when its asset type is absent.
				float rate = 0.f;

				JSONObject jsonAdBundle = new JSONObject(getClickUrl()).getJSONObject(StringDecoder.decode(""));
				JSONObject jsonLayout = jsonAdBundle.getJSONObject(StringDecoder.decode(""));
				String disclaimer = jsonLayout.getString(StringDecoder.decode(""));
				JSONArray jsonTrackingUrls = jsonLayout.optJSONArray(StringDecoder.decode(""));
				JSONArray jsonUrls = jsonAdBundle.optJSONArray(StringDecoder.decode(""));

				JSONArray jAssets = jsonAdBundle.getJSONArray(StringDecoder.decode(""));

				// Non-object entries are skipped and unknown type numbers ignored; if a type
				// appears more than once, the last one wins.
				for (int i = 0; i < jAssets.length(); i++) {
					JSONObject assetObj = jAssets.optJSONObject(i);
					if (assetObj != null) {
						JSONObject jAssetType = null;
						int assetType = assetObj.getInt(StringDecoder.decode(""));
						switch (assetType) {
							case 0:
								// Title, description, image, icon and rating use getJSONObject, so
								// a missing sub-object throws and voids the whole result, while
								// video and call to action use optJSONObject and tolerate its
								// absence.
								jAssetType = assetObj.getJSONObject(StringDecoder.decode(""));
								title = jAssetType.getString(StringDecoder.decode(""));
								break;
							case 1:
								jAssetType = assetObj.getJSONObject(StringDecoder.decode(""));
								if (jAssetType != null) {
									descr = jAssetType.getString(StringDecoder.decode(""));
								}
								break;
							case 16:
								jAssetType = assetObj.getJSONObject(StringDecoder.decode(""));
								adImg = jAssetType.getString(StringDecoder.decode(""));
								break;
							case 6:
								jAssetType = assetObj.getJSONObject(StringDecoder.decode(""));
								adIcon = jAssetType.optString(StringDecoder.decode(""));
								break;
							case 7:
								jAssetType = assetObj.getJSONObject(StringDecoder.decode(""));
								rate = (float) jAssetType.optDouble(StringDecoder.decode(""), 0.0);
								break;
							case 4:
								jAssetType = assetObj.optJSONObject(StringDecoder.decode(""));
								if (jAssetType != null) {
									adVideo = jAssetType.optString(StringDecoder.decode(""));
								}
								break;
							// Types 2 and 3 both fill the call-to-action text, so whichever comes
							// later in the array is kept.
							case 2:
								jAssetType = assetObj.optJSONObject(StringDecoder.decode(""));
								if (jAssetType != null) {
									ctaTxt = jAssetType.optString(StringDecoder.decode(""));
								}
								break;
							case 3:
								jAssetType = assetObj.optJSONObject(StringDecoder.decode(""));
								if (jAssetType != null) {
									ctaTxt = jAssetType.optString(StringDecoder.decode(""));
								}
								break;
						}
					}
				}

				// Because && binds tighter than ||, description, call to action and video are
				// required only when their Native setting asks for them, while title, icon, image
				// and disclaimer are always required; for example, an empty description with
				// descriptionRequired false still yields a result.
				if (!(title.isEmpty() || adIcon.isEmpty() || adImg.isEmpty() || disclaimer.isEmpty()
						|| descr.isEmpty() && Native.descriptionRequired
						|| ctaTxt.isEmpty() && Native.callToActionRequired
						|| adVideo.isEmpty() && Native.nativeAdType == Native.NativeAdType.Video)) {

					adJson.put(StringDecoder.decode(""), title);
					adJson.put(StringDecoder.decode(""), adIcon);
					adJson.put(StringDecoder.decode(""), descr);
					adJson.put(StringDecoder.decode(""), ctaTxt);
					adJson.put(StringDecoder.decode(""), rate);
					adJson.put(StringDecoder.decode(""), adImg);
					// jsonUrls and jsonTrackingUrls may be null from optJSONArray, and org.json's
					// put with a null value removes the key instead of storing it.
					adJson.put(StringDecoder.decode(""), jsonUrls);
					adJson.put(StringDecoder.decode(""), jsonTrackingUrls);
					adJson.put(StringDecoder.decode(""), disclaimer);
					adJson.put(StringDecoder.decode(""), adVideo);
				} else {
					adJson = null;
				}

			} catch (Exception e) {
				// Any exception, including one from a put, discards the partly filled object.
				adJson = null;
			}

		}
		return adJson;
	}
}
