/*
 * Loads an MRAID banner in two steps: loadAd reads the unit's URL and size and starts a
 * MraidTokenLoader, and its listener later receives the markup and builds an MRAIDView whose
 * MraidAdListener reports the load. The width field and the inherited height are set by loadAd and
 * read when the markup arrives. getView returns the last view built. A token returned by the
 * loader is kept in MraidToken.token and passed to the loader on each later loadAd.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.ViewAdSettings;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.networks.MraidToken;
import com.appodeal.ads.networks.MraidTokenLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;

public class MraidTokenBannerAdapter extends NetworkAdapter {
    /**
     * Created once by getInstance and shared by every caller; its adapter is null when the
     * network's classes are missing.
     */
    private static AdNetwork instance;
    private MRAIDView mraidView;
    private int width;

    private class MraidTokenListener implements MraidTokenLoader.Listener {
        @Override
        public void onLoaded(Pair<String, String> data, int position, int requestId) {
            try {
                // Only the first token is kept: once MraidToken.token is set, tokens in later
                // responses are ignored.
                if (MraidToken.token == null && data.second != null) {
                    MraidToken.token = data.second;
                }
                adMarkup = data.first;
                MraidAdListener listener = new MraidAdListener(instance, position, requestId);
                // The view reports the load itself through the listener's mraidViewLoaded, so
                // nothing is reported here on success.
                mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, listener, listener, width, height, getRtbInfo(instance.getName(), position));
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }
    }

    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            MraidTokenBannerAdapter adapter;
            if (AdUtils.isAvailable(classes)) {
                adapter = new MraidTokenBannerAdapter();
            } else {
                adapter = null;
            }
            // Later calls return this same network whatever name or classes they pass.
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        // getString throws JSONException when the URL key is missing, and loadAd passes it on to
        // its caller.
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // The size defaults to 320 by 50 when the unit sets none.
        width = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 320);
        height = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 50);
        // Example: a unit asking for 728 wide where ViewAdSettings allows 320 fails at once,
        // without any request.
        if (width > ViewAdSettings.maxWidth() || height > ViewAdSettings.maxHeight()) {
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            new MraidTokenLoader(activity, new MraidTokenListener(), position, requestId, url, MraidToken.token);
        }
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof MRAIDView) {
            ((MRAIDView) view).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        // Null until a markup response has arrived and a view was built.
        return mraidView;
    }
}
