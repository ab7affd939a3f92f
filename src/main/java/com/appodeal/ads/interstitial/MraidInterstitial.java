/*
 * Loads MRAID markup from a URL in the slot's config and shows it inside an InterstitialActivity.
 * loadAd clears any earlier creative and starts an MraidLoader. On success, the inner listener
 * stores the markup and builds an MRAIDInterstitial; on failure, it reports through AdCallbacks.
 * show only asks AdUtils to open the interstitial activity for this network. showAd receives that
 * activity, registers it, displays the creative and reports the show.
 */
package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.util.Pair;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialActivity;
import com.appodeal.ads.InterstitialTracker;
import com.appodeal.ads.networks.MraidLoader;

import strings.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidInterstitial extends AdAdapter {
    private static AdNetwork network;
    private InterstitialActivity interstitialActivity;
    private MRAIDInterstitial interstitial;

    
    private static String[] getRequirements() {
        return new String[0];
    }
    
    public static AdNetwork getInstance(String name, String[] classes) {
        if (network == null) {
            MraidInterstitial mraidInterstitial;
            if (AdUtils.isAvailable(classes)) {
                mraidInterstitial = new MraidInterstitial();
            } else {
                mraidInterstitial = null;
            }
            network = new AdNetwork(name, getRequirements(), mraidInterstitial);
        }
        return network;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // Clearing first means a failed or pending load cannot leave an older creative behind to
        // be shown.
        interstitial = null;
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        new MraidLoader(activity, new MraidListener(), position, requestId, url);
    }

    @Override
    public void show(Activity activity, int position) {
        AdUtils.showInterstitialActivity(activity, network, position);
    }

    /**
     * Expects interstitial to have been built by MraidListener.onLoaded. The activity is kept so
     * that getActivity can return it.
     */
    @Override
    public void showAd(InterstitialActivity activity, int position) {
        interstitialActivity = activity;
        InterstitialTracker.register(activity);
        interstitial.show(activity);
        AdCallbacks.onShown(position, network);
    }

    @Override
    public InterstitialActivity getActivity() {
        return interstitialActivity;
    }

    private class MraidListener implements MraidLoader.Listener {
        @Override
        public void onLoaded(Pair<String, Pair<Integer, Integer>> data, int position, int requestId) {
            MraidInterstitialListener listener = new MraidInterstitialListener(network, position, requestId);
            // adMarkup is an inherited field. data.first is the markup, and the two integers in
            // data.second go straight to the MRAIDInterstitial constructor.
            adMarkup = data.first;
            RtbInfo rtbInfo = getRtbInfo(network.getName(), position);
            // The creative is built with Appodeal's context rather than the loading activity. The
            // same listener object is passed for both listener parameters.
            interstitial = new MRAIDInterstitial(Appodeal.context, null, adMarkup, null,
                    data.second.first, data.second.second,
                    listener, listener, rtbInfo);
        }

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, network);
        }
    }
}
