// Stand-in for the RevMob SDK: a session started with a media id; it makes fullscreen videos.
package com.revmob;

import android.app.Activity;

import com.revmob.ads.interstitial.RevMobFullscreen;

import standin.Placeholder;

public class RevMob {
    private static RevMob session;
    private final String mediaId;
    private boolean testingMode;

    private RevMob(String mediaId) {
        this.mediaId = mediaId;
    }

    public static RevMob session() {
        return session;
    }

    /**
     * Any non-empty media id starts a session here with no server check, and session() gives null
     * until the posted start runs.
     */
    public static RevMob startWithListener(Activity activity, RevMobAdsListener listener, String mediaId) {
        RevMob revMob = new RevMob(mediaId);
        Placeholder.post(() -> {
            if (mediaId == null || mediaId.isEmpty()) {
                listener.onRevMobSessionNotStarted("no media id");
            } else {
                session = revMob;
                listener.onRevMobSessionStarted();
            }
        });
        return revMob;
    }

    public void setTestingMode(boolean testingMode) {
        this.testingMode = testingMode;
    }

    public RevMobFullscreen createVideo(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(activity, "RevMob " + mediaId, listener);
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, RevMobAdsListener listener) {
        return new RevMobFullscreen(activity, "RevMob rewarded " + mediaId, listener);
    }

    public RevMobFullscreen createRewardedVideo(Activity activity, String placementId, RevMobAdsListener listener) {
        return new RevMobFullscreen(activity, "RevMob rewarded " + placementId, listener);
    }
}
