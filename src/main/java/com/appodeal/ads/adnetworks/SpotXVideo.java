/*
 * Loads and shows video ads through one of two paths chosen by the ad unit config. On the SpotX
 * path, VAST text is fetched and parsed into a media file URL and ad parameters, which build a
 * SpotXVPAIDView shown through SpotXActivity. On the VAST path, the XML is downloaded and fed to a
 * precaching VASTPlayer. loadAd records the chosen path in useSpotX and useVast, and show reads
 * the same flags, so show must follow a load. Results go back through AdCallbacks, from the loader
 * callbacks or from the VastPlayerListener created on each load.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.util.Pair;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.SpotXActivity;
import com.appodeal.ads.networks.UrlVideoLoader;
import com.appodeal.ads.networks.spotx.SpotXLoader;
import com.appodeal.ads.networks.spotx.SpotXVPAIDView;

import strings.StringDecoder;

import org.nexage.sourcekit.util.DefaultMediaPicker;
import org.nexage.sourcekit.vast.VASTPlayer;
import org.nexage.sourcekit.vast.model.VASTModel;
import org.nexage.sourcekit.vast.processor.VASTProcessor;

public class SpotXVideo extends AdAdapter {

    /**
     * Created anew in every loadAd, so it carries the latest position and request id for both load
     * and play events.
     */
    private VastPlayerListener listener;
    private VASTPlayer vastPlayer;

    private SpotXVPAIDView vpaidView;
    /**
     * Set from config only on the SpotX path. When false, show opens the activity without checking
     * whether the view is ready.
     */
    private boolean precacheEnabled;

    /**
     * Both flags are read in loadAd. If both are true, SpotX takes priority there and in show.
     */
    private boolean useSpotX;
    private boolean useVast;

    private static AdNetwork instance;

    private static boolean muted = false;

    /**
     * Receives the SpotX loader result and turns the VAST text into a VPAID view, or reports a
     * failed load.
     */
    private class SpotXCallback implements SpotXLoader.SpotXLoadCallback {
        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(String vastString, int position, int requestId) {
            try {
                Pair<String, String> adDataPair = parseVast(vastString);
                // Both the media file URL and the ad parameters must be usable. parseVast signals
                // failure by returning the same decoded string compared against here, so that
                // value, null or an empty part fails the load.
                if (adDataPair.first == null || adDataPair.first.equals(StringDecoder.decode("")) || adDataPair.first.isEmpty() || adDataPair.second == null || adDataPair.second.equals(StringDecoder.decode("")) || adDataPair.second.isEmpty()) {
                    AdCallbacks.onFailed(position, requestId, instance);
                } else {
                    // Built with the application context, so the view does not hold the activity
                    // that was passed to loadAd.
                    vpaidView = new SpotXVPAIDView(Appodeal.context, adDataPair, new SpotXListener(instance, position, requestId), false, precacheEnabled);
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }

    /**
     * Plain VAST path: once the loader returns the XML, a precaching player loads it with the
     * shared listener. The XML URL is also set on the player when it is known.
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
                vastPlayer.loadVideoWithData(vastString, listener);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }

    /**
     * Lazily creates the shared network once. The adapter is null when the listed classes are not
     * available.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AdAdapter adapter = AdUtils.isAvailable(classes) ? new SpotXVideo() : null;
            instance = new AdNetwork(name, getRequirements(), adapter);
        }
        return instance;
    }

    private static String[] getRequirements() {
        return new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
    }

    @Override
    public void show(Activity activity, int position) {
        if (useSpotX) {
            // With precache on, the view must report ready. With precache off, the readiness check
            // is skipped.
            if (vpaidView.isReady() || !precacheEnabled) {
                Intent intent = new Intent(activity, SpotXActivity.class);
                // NEW_TASK lets the activity start outside the caller's task, and
                // EXCLUDE_FROM_RECENTS keeps the ad out of the recent-apps list.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra(StringDecoder.decode(""), AdConstants.ShowOptions.DEFAULT);
                intent.putExtra(StringDecoder.decode(""), instance.getName());
                try {
                    activity.startActivity(intent);
                    // Shown is reported as soon as startActivity returns, not when playback
                    // begins.
                    AdCallbacks.onShown(position, instance);
                } catch (ActivityNotFoundException e) {
                    Appodeal.log(StringDecoder.decode(""));
                    // An undeclared SpotXActivity surfaces as ActivityNotFoundException and is
                    // reported as a show failure.
                    AdCallbacks.onShowFailed(true);
                }
            } else {
                AdCallbacks.onShowFailed(true);
            }
        } else if (useVast) {
            // Plays right away with the global skippable setting and without a readiness check,
            // then reports shown.
            vastPlayer.play(AdConstants.ShowOptions.DEFAULT, AdConstants.isSkippable(), true, listener);
            AdCallbacks.onShown(position, instance);
        }
    }

    @Override
    public void loadAd(Activity activity, final int position, final int requestId) {
        // optBoolean yields false for a missing key, so a unit that sets neither flag falls
        // through to a failed load below.
        useSpotX = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""));
        useVast = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""));

        listener = new VastPlayerListener(instance, position, requestId);

        if (useSpotX) {
            // SpotX needs API 17 (Jelly Bean MR1) or newer. Older devices fail the load
            // immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                String url = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));
                precacheEnabled = AdManager.adUnits.get(position).config.optBoolean(StringDecoder.decode(""), false);

                SpotXLoader.SpotXLoadCallback callback = new SpotXCallback();

                // A substring replacement is applied to the configured URL before the request
                // starts.
                url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                // The loader starts from its constructor, and its result arrives through
                // SpotXCallback.
                new SpotXLoader(activity, callback, position, requestId, url);
            } else {
                AdCallbacks.onFailed(position, requestId, instance);
            }
        } else if (useVast) {
            String url = AdManager.adUnits.get(position).config.optString(StringDecoder.decode(""));

            UrlVideoLoader.UrlVideoLoaderCallback callback = new VastCallback();

            url = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
            new UrlVideoLoader(activity, callback, position, requestId, url);
        } else {
            AdCallbacks.onFailed(position, requestId, instance);
        }

    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public boolean isMuted() {
        return this.muted;
    }

    /**
     * Runs the VAST through VASTProcessor with the default media picker and returns the picked
     * media file URL and the ad parameters. The URL keeps its initial decoded value unless the
     * picked file's type matches the compared type. A nonzero process result or any exception
     * returns a pair of decoded strings, which SpotXCallback treats as a failure.
     */
    private Pair<String, String> parseVast(String vast) {
        String mediaFileURL = StringDecoder.decode("");
        String adParams;

        try {
            DefaultMediaPicker mediaPicker = new DefaultMediaPicker(Appodeal.context);
            VASTProcessor processor = new VASTProcessor(mediaPicker);
            if (!(processor.process(vast) == 0)) {
                return new Pair<String, String>(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            VASTModel model = processor.getModel();
            if (model.getPickedMediaFileType().equals(StringDecoder.decode(""))) {
                mediaFileURL = model.getPickedMediaFileURL();
            }
            adParams = model.getAdParameterms();
            return new Pair<String, String>(mediaFileURL, adParams);
        } catch (Exception e) {
            return new Pair<String, String>(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    /**
     * Returns the view from the last successful SpotX parse. It is null until one occurs.
     */
    public SpotXVPAIDView getVpaidView() {
        return vpaidView;
    }
}
