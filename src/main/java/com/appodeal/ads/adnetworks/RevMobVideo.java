/*
 * Adapts a RevMob fullscreen video to the AdAdapter contract. A single shared AdNetwork is built
 * once, and loadAd creates the video either from an existing RevMob session or after starting a
 * new one. show plays the video that the last load created. Load results other than a session
 * failure go through a RevMobListener bound to the position and request id.
 */
package com.appodeal.ads.adnetworks;

import android.app.Activity;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AppodealConfig;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.RevMobHelper;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

import strings.StringDecoder;

public class RevMobVideo extends AdAdapter {

    private RevMob revMob;
    private RevMobFullscreen fullscreenVideo;

    private static AdNetwork instance;

    private static boolean muted = false;

    /**
     * Lazily creates the one shared AdNetwork and applies withFlag to it. The adapter is null when
     * the listed classes are not available.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            AdAdapter adapter = AdUtils.isAvailable(classes) ? new RevMobVideo() : null;
            instance = new AdNetwork(name, getRequirements(), adapter).withFlag();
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
        // Relies on loadAd having created the video, since fullscreenVideo is assigned only there
        // or in the session-start callback.
        fullscreenVideo.show();
    }

    @Override
    public void loadAd(final Activity activity, final int position, final int requestId) {
        String mediaId = null;
        try {
            // getString throws when the key is missing. The throwable is rethrown unchecked, so
            // loadAd needs no throws clause.
            mediaId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
        // An existing session is reused and the video is created at once. Otherwise a session is
        // started with the media id, and the video is created only after onRevMobSessionStarted
        // fires.
        if (RevMob.session() != null) {
            fullscreenVideo = RevMob.session().createVideo(activity, new RevMobListener(instance,position,requestId));
        } else {
            revMob = RevMob.startWithListener(activity, new RevMobAdsListener() {
                @Override
                public void onRevMobSessionStarted() {
                    fullscreenVideo = revMob.createVideo(activity, new RevMobListener(instance,position,requestId));
                }

                public void onRevMobSessionNotStarted(String message) {
                    // No video can be created without a session, so a failed start is reported as
                    // a failed load for this request.
                    AdCallbacks.onFailed(position,requestId,instance);
                }
            },mediaId);
            // Runs right after startWithListener returns, handing the new RevMob object to the
            // helper before the session callback may have fired.
            RevMobHelper.init(activity, revMob);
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

    @Override public boolean isVideo() {
        return true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
