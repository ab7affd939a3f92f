/*
 * Plays Vungle rewarded video through the VunglePub singleton. loadAd requests the rewarded type
 * from VungleHelper, initializes the SDK on the first load that gets that far, and installs a
 * VungleListener. It then reports loaded or failed, or polls on a background thread while no ad is
 * playable yet. The static playState is shared with VungleListener, which sets it from SDK events.
 * UNAVAILABLE makes later loads fail at once, and is also set when polling runs out. show resumes
 * the SDK and plays an incentivized ad only when one is playable.
 */
package com.appodeal.ads.adapters2;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.AdConstants;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.networks.VungleHelper;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.VunglePub;

import decoder.StringDecoder;

import org.json.JSONException;

public class VungleAdapter extends AdAdapter {
    private static AdNetwork network;

    /**
     * Set only after init returns, so a missing id, which makes getString throw, leaves it false
     * for the next load.
     */
    private static boolean initialized = false;
    private static boolean muted = false;
    /**
     * Public and written both by VungleListener and by the poller below; it starts as PENDING.
     */
    public static AdConstants.ShowState playState = AdConstants.ShowState.PENDING;

    private static String[] getRequirements() {
        return new String[] {
            StringDecoder.decode("")
        };
    }

    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            VungleAdapter vungleAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                vungleAdapter = new VungleAdapter();
            }
            network = new AdNetwork(name, getRequirements(), vungleAdapter).withOption(18);
        }
        return network;
    }

    @Override
    public void show(Activity activity, int position) {
        VunglePub.getInstance().onResume();
        // When nothing is playable, show returns without any callback.
        if (!VunglePub.getInstance().isAdPlayable()) {
            return;
        }
        AdConfig adConfig = new AdConfig();
        adConfig.setIncentivized(true);
        VunglePub.getInstance().playAd(adConfig);
    }

    @Override
    public void loadAd(Activity activity, final int position, final int requestId) throws JSONException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AdCallbacks.onFailed(position, requestId, network);
            return;
        }
        VungleHelper.requestAdType(AdConstants.ShowOptions.REWARDED);
        // The rewarded type is requested first and then checked; if the helper still holds another
        // type, the load fails.
        if (VungleHelper.adType != AdConstants.ShowOptions.REWARDED) {
            AdCallbacks.onFailed(position, requestId, network);
            return;

        }

        if (!initialized) {
            final String vungleId = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
            VunglePub.getInstance().init(activity, vungleId);
            initialized = true;
        }

        // The listener is given only the position, so its callbacks carry no request id.
        VungleListener listener = new VungleListener(network, position);
        VunglePub.getInstance().setEventListeners(listener);

        // A muted load fails only after init and listener setup have run.
        if (muted) {
            AdCallbacks.onFailed(position, requestId, network);
        } else if (VunglePub.getInstance().isAdPlayable()) {
            AdCallbacks.onLoaded(position, requestId, network);
        } else if (playState == AdConstants.ShowState.UNAVAILABLE) {
            AdCallbacks.onFailed(position, requestId, network);
        } else {
            // Poll once a second until an ad is playable, giving up after 30 retries
            final HandlerThread thread = new HandlerThread(StringDecoder.decode(""));
            thread.start();
            final Handler handler = new Handler(thread.getLooper());
            handler.postDelayed(new Runnable() {
                // Held inside the Runnable because the same instance is posted again on each
                // retry.
                int attempts = 0;

                @Override
                public void run() {
                    try {
                        if (VunglePub.getInstance().isAdPlayable()) {
                            AdCallbacks.onLoaded(position, requestId, network);
                            thread.quit();
                        } else if (attempts < 30) {
                            handler.postDelayed(this, 1000);
                        } else {
                            playState = AdConstants.ShowState.UNAVAILABLE;
                            AdCallbacks.onFailed(position, requestId, network);
                            thread.quit();
                        }
                    } catch (Exception e) {
                        // After an exception is logged nothing is posted again, so polling ends on
                        // that check.
                        Appodeal.logException(e);
                    }
                    // Incremented after the repost decision, so the check just made counts toward
                    // the next comparison.
                    attempts++;
                }
            }, 1000);
        }
    }

    @Override
    public void setMuted(boolean value) {
        VungleAdapter.muted = value;
    }

    @Override
    public boolean isMuted() {
        return muted;
    }
}
