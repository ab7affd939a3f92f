/*
 * Serves rewarded video from either SpotX or a plain VAST source. Two config flags read in loadAd
 * choose the source for each ad unit, and SpotX wins when both are set. On the SpotX path, a
 * SpotXLoader fetches VAST XML, parseVast pulls out a media URL and ad parameters, and a
 * SpotXVPAIDView is built from them; show then starts SpotXActivity. On the VAST path, a
 * UrlVideoLoader fetches the XML, a precaching VASTPlayer loads it, and show plays it. show
 * depends on fields that loadAd and the loader callbacks set.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.networks.SpotXActivity;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.networks.spotx.SpotXLoader;
import com.appodeal.ads.networks.spotx.SpotXVPAIDView;

import decoder.StringDecoder;

import org.nexage.sourcekit.util.DefaultMediaPicker;
import org.nexage.sourcekit.vast.VASTPlayer;
import org.nexage.sourcekit.vast.model.VASTModel;
import org.nexage.sourcekit.vast.processor.VASTProcessor;

public class SpotXRewarded extends AdAdapter {

    private static AdNetwork network;

    private static boolean muted = false;

    private SpotXVPAIDView vpaidView;

    private VASTPlayer vastPlayer;

    private com.appodeal.ads.adnetworks.VastPlayerListener playerListener;

    /**
     * Set by loadAd from the ad unit config. show branches on useSpotX and useVast in the same
     * order, so both methods always pick the same path.
     */
    private boolean precacheEnabled, useSpotX, useVast;


    public static AdNetwork getInstance(String name, String[] classes) {
        // Only the first call builds the network; later calls return the cached one whatever
        // arguments they pass.
        if(network == null) {
            SpotXRewarded spotXRewarded = null;
            if(AdUtils.isAvailable(classes)) {
                spotXRewarded = new SpotXRewarded();
            }
            network = new AdNetwork(name, getRequirements(), spotXRewarded);
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode(""), StringDecoder.decode("")};
    }

    @Override
    public void show(Activity activity, int position) {
        if(useSpotX) {
            // With precaching off, the activity starts without waiting for the view to be ready.
            // With precaching on, a view that is not ready fails the show.
            if (vpaidView.isReady() || !precacheEnabled) {
                Intent intent = new Intent(activity, SpotXActivity.class);
                // NEW_TASK lets the activity start in its own task, and EXCLUDE_FROM_RECENTS keeps
                // that task out of the recent-apps list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra(StringDecoder.decode(""), AdConstants.ShowOptions.REWARDED);
                intent.putExtra(StringDecoder.decode(""), network.getName());
                try {
                    activity.startActivity(intent);
                    // Shown is reported as soon as startActivity returns, not when the video
                    // actually appears.
                    AdCallbacks.onShown(position, network);
                } catch (ActivityNotFoundException e) {
                    Appodeal.log(StringDecoder.decode(""));
                    AdCallbacks.onShowFailed(true);
                }
            } else {
                AdCallbacks.onShowFailed(true);
            }
        } else if(useVast) {
            // Shown is reported right after play is called.
            vastPlayer.play(AdConstants.ShowOptions.REWARDED, AdConstants.isSkippable(), true, playerListener);
            AdCallbacks.onShown(position, network);
        }
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) {
        useSpotX = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""));
        useVast = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""));
        // Created before branching, so that VastVideoListener.onLoaded and a later show use the
        // listener tied to this request.
        playerListener = new com.appodeal.ads.adnetworks.VastPlayerListener(this.network,position, requestId);
        if(useSpotX) {
            // The SpotX path needs API 17 (JELLY_BEAN_MR1) or higher; older devices fail the load
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String xmlUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""),StringDecoder.decode(""));
                // Defaults to false when the key is absent. The value is stored for both the
                // SpotXVPAIDView constructor and the readiness check in show.
                precacheEnabled = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""), false);
                // The result arrives through SpotXVideoListener; the loader object itself is not
                // kept.
                new SpotXLoader(activity, new SpotXVideoListener(), position, requestId, xmlUrl);
            } else {
                AdCallbacks.onFailed(position, requestId, this.network);
            }
        } else if(useVast) {
            String xmlUrl = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""),StringDecoder.decode(""));
            new UrlVideoLoader(activity, new VastVideoListener(), position, requestId, xmlUrl);
        } else {
            AdCallbacks.onFailed(position, requestId, this.network);
        }

    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public void setMuted(boolean mute) {
        muted = mute;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }

    public SpotXVPAIDView getVpaidView() {
        return vpaidView;
    }

    private class SpotXVideoListener implements SpotXLoader.SpotXLoadCallback {

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, network);
        }

        @Override
        public void onLoaded(String data, int position, int requestId) {
            try {
                Pair<String, String> pair = parseVast(data);
                // parseVast returns a pair made of one decoded value on every failure path, so
                // comparing against that value, as well as null and empty, catches failed parses.
                if(pair.first == null || pair.first.equals(StringDecoder.decode("")) || pair.first.isEmpty() || pair.second == null || pair.second.equals(StringDecoder.decode("")) || pair.second.isEmpty()) {
                    AdCallbacks.onFailed(position, requestId, network);
                } else {
                    // Built with the application context, not the activity, so the view does not
                    // hold on to the activity that requested it.
                    vpaidView = new SpotXVPAIDView(Appodeal.context, pair, new com.appodeal.ads.adnetworks.SpotXListener(network, position, requestId), true, precacheEnabled);
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, network);
            }
        }
    }

    /**
     * Returns the picked media URL and the ad parameters. The URL replaces its default only when
     * the picked media type matches the expected decoded type; the parameters are always taken
     * from a successfully processed model.
     */
    private Pair<String, String> parseVast(String data) {
        String mediaFileUrl = StringDecoder.decode("");
        String adParams = StringDecoder.decode("");
        try {
            DefaultMediaPicker mediaPicker = new DefaultMediaPicker(Appodeal.context);
            VASTProcessor processor = new VASTProcessor(mediaPicker);
            // A nonzero result from process means the XML was rejected, so the failure pair is
            // returned.
            if (processor.process(data) == 0) {
                VASTModel vastModel = processor.getModel();
                if (vastModel.getPickedMediaFileType().equals(StringDecoder.decode(""))) {
                    mediaFileUrl = vastModel.getPickedMediaFileURL();
                }
                adParams = vastModel.getAdParameterms();
            } else {
                return new Pair<String, String>(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (Exception e) {
            // Any exception while picking media or parsing also yields the failure pair instead of
            // propagating.
            return new Pair<String, String>(StringDecoder.decode("") , StringDecoder.decode(""));
        }
        return new Pair<String, String>(mediaFileUrl, adParams);
    }

    private class VastVideoListener implements UrlVideoLoader.UrlVideoLoaderCallback {

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, network);
        }

        @Override
        public void onLoaded(String vastString, int position, int requestId, String vastUrl) {
            try {
                vastPlayer = new VASTPlayer(Appodeal.context);
                vastPlayer.setPrecache(true);
                // The source URL is passed to the player only when the loader supplied one.
                if(vastUrl != null) {
                    vastPlayer.setXmlUrl(vastUrl);
                }
                // The load outcome reaches the callbacks through the playerListener created in
                // loadAd, not through this listener.
                vastPlayer.loadVideoWithData(vastString, playerListener);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, network);
            }

        }
    }

}
