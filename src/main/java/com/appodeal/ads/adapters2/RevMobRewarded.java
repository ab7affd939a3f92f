/*
 * Wraps the RevMob SDK as a rewarded-video adapter behind one lazily built AdNetwork. loadAd reads
 * the app id from the ad unit config at the given position, then either reuses an existing RevMob
 * session or starts one and creates the rewarded video once the session is up. show displays
 * whatever ad loadAd stored. Load and display events reach the shared callbacks through a
 * RevMobListener that carries the network, position and request id.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;

import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.networks.RevMobHelper;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.interstitial.RevMobFullscreen;

import decoder.StringDecoder;

import lombok.SneakyThrows;

public class RevMobRewarded extends AdAdapter {

    /**
     * Static and set once in getInstance; every listener created in loadAd reports against this
     * same network.
     */
    private static AdNetwork network;

    /**
     * Static, so the mute state is shared by all instances rather than kept per adapter.
     */
    private static boolean muted = false;

    private RevMobFullscreen fullscreenAd;
    private RevMob revMob;

    public static AdNetwork getInstance(String name, String[] classes) {
        // Only the first call builds the network; later calls return it unchanged, even with a
        // different name or class list.
        if(network == null) {
            RevMobRewarded revMobRewarded = null;
            // When the SDK classes are absent, the adapter stays null and the network is
            // registered without one.
            if(AdUtils.isAvailable(classes)) {
                revMobRewarded = new RevMobRewarded();
            }
            network = new AdNetwork(name, getRequirements(), revMobRewarded).withFlag();
        }
        return network;
    }

    private static String[] getRequirements() {
        return new String[]{StringDecoder.decode("")};
    }

    @Override
    public void show(Activity activity, int position) {
        // Relies on loadAd having already assigned fullscreenAd.
        fullscreenAd.show();
    }

    @Override
    @SneakyThrows
    public void loadAd(final Activity activity, final int position, final int requestId) {
        String appId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // With a live session, the app id is passed straight to createRewardedVideo and the ad
        // exists as soon as this call returns.
        if(RevMob.session() != null) {
            fullscreenAd = RevMob.session().createRewardedVideo(activity, appId, new com.appodeal.ads.adnetworks.RevMobListener(network, position, requestId));
        } else {
            // With no session, the ad can only be created inside onRevMobSessionStarted, so
            // fullscreenAd stays unset until that callback runs. A session that never starts is
            // reported as a load failure.
            revMob = RevMob.startWithListener(activity, new RevMobAdsListener() {
                @Override
                public void onRevMobSessionStarted() {
                    fullscreenAd = revMob.createRewardedVideo(activity, new com.appodeal.ads.adnetworks.RevMobListener(network, position, requestId));
                }

                public void onRevMobSessionNotStarted(String message) {
                    com.appodeal.ads.AdCallbacks.onFailed(position, requestId, network);
                }
            }, appId);
            // Runs right after startWithListener returns, so it may run before the session
            // callback has fired.
            RevMobHelper.init(activity, revMob);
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

}
