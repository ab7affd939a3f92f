/*
 * Loads an RTB ad, with an optional end card, from either inline MRAID markup in the ad unit's
 * config or markup fetched from a video URL. loadAd prepares the end card, requires markup or a
 * video URL, reads the size and shrinks it if needed. It then either builds the MRAIDView at once
 * or starts a UrlVideoLoader whose callback builds it. The click URL and timeout read in loadAd go
 * to each MraidAdListener; getView shows the end card before returning the view, and getWidth
 * converts the stored width to pixels.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.utils.endcard.EndCardView;

import decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidRtbAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    private MRAIDView mraidView;
    private EndCardView endCard;
    private String clickUrl;
    private long timeout;
    private int width;

    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            MraidRtbAdapter adapter = null;
            if (AdUtils.isAvailable(classes)) {
                adapter = new MraidRtbAdapter();
            }
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        JSONObject endCardData = AdManager.adUnits.get(position).config.optJSONObject(StringDecoder.decode(""));
        clickUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        // optString gives an empty string and optLong gives 0 when the key is missing.
        timeout = AdManager.adUnits.get(position).config.optLong(StringDecoder.decode(""));
        if(endCardData != null){
            endCard = new EndCardView(activity, endCardData);
            // If the end card cannot be prepared, the whole load fails before any markup or size
            // is read.
            if (!endCard.prepare(activity)) {
                endCard = null;
                AdCallbacks.onFailed(position, requestId, instance);
                return;
            }
        }else {
            endCard = null;
        }
        adMarkup = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        String videoUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        // Fails only when neither the markup nor the video URL is usable, meaning non-empty and
        // different from a fixed decoded value.
        if (!(adMarkup != null && !adMarkup.isEmpty() && !adMarkup.equals(StringDecoder.decode(""))) && !(videoUrl != null && !videoUrl.isEmpty() && !videoUrl.equals(StringDecoder.decode("")))) {
            AdCallbacks.onFailed(position, requestId, instance);
            return;
        }
        // The size is stored as strings; a missing key throws JSONException, and a non-integer
        // value throws NumberFormatException, out of loadAd.
        width = Integer.parseInt(AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        height = Integer.parseInt(AdManager.adUnits.get(position).config.getString(StringDecoder.decode("")));
        if(width > ViewAdSettings.maxWidth() || height > ViewAdSettings.maxHeight()) {
            // Keeps the aspect ratio with integer arithmetic at a height of 50. For example,
            // 640x100 becomes 320x50, which is then checked against the limits again.
            width = 50*width/height;
            height = 50;
            if(width > ViewAdSettings.maxWidth() || height > ViewAdSettings.maxHeight()) {
                AdCallbacks.onFailed(position, requestId, instance);
                return;
            }
        }
        // Markup takes precedence; the video URL is fetched only when no usable markup is present.
        if (!(adMarkup != null && !adMarkup.isEmpty() && !adMarkup.equals(StringDecoder.decode("")))) {
            new UrlVideoLoader(activity, new MraidRtbListener(), position, requestId, videoUrl);
        } else {
            MraidAdListener listener = new MraidAdListener(instance, position, requestId, clickUrl, timeout);
            RtbInfo rtbInfo = getRtbInfo(instance.getName(), position);
            mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, listener, listener, width, height, rtbInfo);
        }
    }

    @Override
    public void destroyAd(View adView) {
        if(adView instanceof MRAIDView) {
            ((MRAIDView) adView).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        if(endCard != null){
            endCard.show(Appodeal.context);
        }
        return mraidView;
    }

    @Override
    public int getWidth() {
        // Converts the stored width to pixels; for example, 320 at density 2.0 gives 640.
        return Math.round(width*AdUtils.getDensity(Appodeal.context));
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    private class MraidRtbListener implements UrlVideoLoader.UrlVideoLoaderCallback{

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(String data, int position, int requestId, String url) {
            try {
                adMarkup = data;
                MraidAdListener listener = new MraidAdListener(instance, position, requestId, clickUrl, timeout);
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), position);
                mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, listener, listener, width, height, rtbInfo);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }
}
