/*
 * Loads a VAST video ad either from inline ad markup in the unit config or from a URL fetched by
 * UrlVideoLoader, preparing an optional end card first. Both paths end in a precaching VASTPlayer
 * configured with RTB info, maximum duration and the long-video setting. The player is loaded with
 * a VastPlayerListener that carries the position, request id, VPAID value and duration limit. show
 * checks the player's file, shows any end card, then plays with the skip and autoplay values read
 * at load time.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.utils.endcard.EndCardView;

import strings.StringDecoder;

import org.json.JSONObject;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;
import org.nexage.sourcekit.vast.VASTPlayer;

public class VastVideo extends AdAdapter {

    /**
     * Null when the unit has no end card data or its preparation failed.
     */
    private EndCardView endCard;

    private VastPlayerListener listener;
    private VASTPlayer vastPlayer;

    private boolean skippable;
    private boolean autoPlay;

    private static AdNetwork instance;

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AdAdapter adapter = AdUtils.isAvailable(classes) ? new VastVideo() : null;
            instance = new AdNetwork(name, getRequirements(), adapter);
        }
        return instance;
    }

    private static String[] getRequirements() {
        return new String[]{
                StringDecoder.decode("")
        };
    }

    @Override
    public void show(Activity activity, int position) {
        // The video file must be present, or show fails without playing.
        if (vastPlayer.checkFile()) {
            if (endCard != null) {
                // The end card is shown before playback starts.
                endCard.show(activity);
            }
            vastPlayer.play(AdConstants.ShowOptions.DEFAULT, skippable, autoPlay, listener);
            AdCallbacks.onShown(position, instance);
        } else {
            AdCallbacks.onShowFailed(true);
        }
    }

    @Override
    public void loadAd(Activity activity, final int position, final int requestId) {
        // The opt getters return null, an empty string or 0 for missing keys instead of throwing.
        final JSONObject endCardData = AdManager.adUnits.get(position).config.optJSONObject(StringDecoder.decode(""));
        String vpaid = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        long maxDur = AdManager.adUnits.get(position).config.optLong(StringDecoder.decode(""));

        if(endCardData != null) {
            endCard = new EndCardView(activity, endCardData);
            // A failed end card preparation fails the whole load before any video is requested.
            if(!endCard.prepare(activity)) {
                endCard = null;
                AdCallbacks.onFailed(position, requestId, instance);
                return;
            }
        } else
            endCard = null;

        // adMarkup is an inherited field. The URL callback later overwrites it with the downloaded
        // XML.
        adMarkup = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        String videoUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
        String vastUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));

        // A global skippable setting forces true. Otherwise the unit config decides, with false
        // when the key is absent.
        skippable = AdConstants.isSkippable() ? AdConstants.isSkippable() : AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""));
        // Autoplay defaults to true when the key is missing.
        autoPlay = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""), true);

        // Requires usable markup or a usable video URL. A value is unusable when it is null, empty
        // or equal to the decoded string compared here.
        if ((adMarkup != null && !adMarkup.isEmpty() && !adMarkup.equals(StringDecoder.decode(""))) || (videoUrl != null && !videoUrl.isEmpty() && !videoUrl.equals(StringDecoder.decode("")))) {

            // Built before either branch because VastCallback also loads with this listener.
            listener = new VastPlayerListener(instance, position, requestId, vpaid, maxDur);

            // Inline markup takes priority over the video URL.
            if (adMarkup != null && !adMarkup.isEmpty() && !adMarkup.equals(StringDecoder.decode(""))) {
                vastPlayer = new VASTPlayer(activity);
                vastPlayer.setPrecache(true);
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), position, false);
                vastPlayer.setRtbInfo(rtbInfo);
                if (vastUrl != null)
                    vastPlayer.setXmlUrl(vastUrl);
                vastPlayer.setMaxDuration(AppodealConfig.maxDuration);
                vastPlayer.setDisableLongVideo(AppodealConfig.disableLongVideo);
                vastPlayer.loadVideoWithData(adMarkup, listener);
            } else {
                UrlVideoLoader.UrlVideoLoaderCallback callback = new VastCallback();
                // The loader starts from its constructor, and VastCallback receives the XML.
                new UrlVideoLoader(activity, callback, position, requestId, videoUrl);
            }
        } else {
            AdCallbacks.onFailed(position, requestId, instance);
        }
    }

    @Override public boolean isVideo() {
        return true;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    /**
     * Repeats the inline branch's player setup with the application context, after storing the
     * downloaded XML as adMarkup.
     */
    private class VastCallback implements UrlVideoLoader.UrlVideoLoaderCallback {
        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(String vastString, int position, int requestId, String vastUrl) {
            try {
                vastPlayer = new VASTPlayer(Appodeal.context);
                vastPlayer.setPrecache(true);
                if (vastUrl != null)
                    vastPlayer.setXmlUrl(vastUrl);
                // Stored so that adMarkup holds the XML the player actually loads.
                VastVideo.this.adMarkup = vastString;
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), position, false);
                vastPlayer.setRtbInfo(rtbInfo);
                vastPlayer.setMaxDuration(AppodealConfig.maxDuration);
                vastPlayer.setDisableLongVideo(AppodealConfig.disableLongVideo);
                vastPlayer.loadVideoWithData(VastVideo.this.adMarkup, listener);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }
}
