package com.appodeal.ads;

import android.app.Activity;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

/** Base of every adapter: loads one ad of its type through its network's SDK and shows it. */
public abstract class AdAdapter {
    public String adMarkup;

    /** Starts a load for the unit at {@code position}; the answer comes through {@link AdCallbacks}. */
    public abstract void loadAd(Activity activity, int position, int requestId) throws JSONException;

    /** Shows the loaded fullscreen ad. */
    public void show(Activity activity, int position) {
    }

    /** Shows the loaded ad inside the {@link InterstitialActivity} started for it. */
    public void showAd(InterstitialActivity activity, int position) {
    }

    /**
     * The activity the ad is shown in. Null means none, and onClosed then has nothing to finish.
     */
    public InterstitialActivity getActivity() {
        return null;
    }

    /**
     * Called with the test-mode flag when the unit is built.
     */
    public void setLogging(boolean enabled) {
    }

    /**
     * False unless an adapter overrides it.
     */
    public boolean isSupported() {
        return false;
    }

    public void saveLoadedData() {
    }

    public void sendSavedContentRequest(Activity activity, int position) {
    }

    public void sendSavedRtbRequest(Activity activity, int position) {
    }

    /**
     * Built from the unit's config. position must be an index into AdManager.adUnits.
     */
    public RtbInfo getRtbInfo(String name, int position) {
        return new RtbInfo(name, AdManager.adUnits.get(position).config);
    }

    /** The RTB info of a video unit; {@code rewarded} as the unit is. */
    public RtbInfo getRtbInfo(String name, int position, boolean rewarded) {
        // Unless overridden, rewarded is ignored and the plain lookup is used.
        return getRtbInfo(name, position);
    }

    /** A switch: while set, the adapter's loads fail. */
    public void setMuted(boolean muted) {
    }

    public boolean isMuted() {
        return false;
    }

    public boolean isRefreshable() {
        return false;
    }

    public boolean isCacheable() {
        return false;
    }

    public boolean isVideo() {
        return false;
    }
}
