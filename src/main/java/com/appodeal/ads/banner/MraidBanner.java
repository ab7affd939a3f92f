/*
 * Loads a 300x250 MRAID banner from a configured URL and exposes it as an MRAIDView. Depending on
 * the timeout setting and the connection, loadAd may fail at once. Otherwise MraidLoader fetches
 * the markup and reports to the inner MraidLoadListener, whose onLoaded stores the markup in
 * adMarkup and builds mraidView. getView shows and returns that view, so onLoaded must have
 * succeeded first.
 */
package com.appodeal.ads.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdManager;
import com.appodeal.ads.AdUtils;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NetworkAdapter;
import com.appodeal.ads.adapters.MraidAdListener;
import com.appodeal.ads.networks.MraidLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidBanner extends NetworkAdapter {

    private static AdNetwork instance;
    private MRAIDView mraidView;

    /**
     * The instance is created once. Its adapter is null when the classes are unavailable.
     */
    public static AdNetwork getInstance(String name, String[] classes) {
        if (instance == null) {
            MraidBanner adAdapter = null;
            if (AdUtils.isAvailable(classes)) {
                adAdapter = new MraidBanner();
            }
            instance = new AdNetwork(name, adAdapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // optInt falls back to 100 when the key is absent or its value is not a number.
        Integer timeout = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 100);
        // A timeout of -1 fails the load unless the connection check passes
        if (timeout == -1 && !AdUtils.getConnectionInfo(activity).isWifi) {
            AdCallbacks.onFailed(position, requestId, instance);
        } else {
            // The loader object is not kept; its result arrives through MraidLoadListener.
            new MraidLoader(activity, new MraidLoadListener(), position, requestId, url, timeout);
        }
    }

    @Override
    public void destroyAd(View view) {
        if (view instanceof MRAIDView) {
            ((MRAIDView) view).destroy();
        }
    }

    @Override
    public int getHeight() {
        // Converts 250 dp to pixels: for example, density 2.0 gives 500 and density 1.5 gives 375.
        return Math.round(AdUtils.getDensity(Appodeal.context) * 250);
    }

    @Override
    public ViewGroup getView() {
        mraidView.show();
        return mraidView;
    }

    private class MraidLoadListener implements MraidLoader.MraidLoadCallback {

        @Override
        public void onFailed(int position, int requestId) {
            // Loader failures are passed on as a failed load for the shared instance.
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(String html, int position, int requestId) {
            try {
                MraidAdListener adViewListener = new MraidAdListener(instance, position, requestId);
                // The markup is kept in the inherited adMarkup field before the view is built from
                // it.
                adMarkup = html;
                RtbInfo rtbInfo = getRtbInfo(instance.getName(), position);
                // The view uses the application context and a fixed 300 by 250 size. Any exception
                // while building it is logged and reported as a failed load.
                mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, adViewListener, adViewListener, false, 300, 250, rtbInfo, false);
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }
}
