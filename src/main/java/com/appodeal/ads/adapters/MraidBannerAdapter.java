/*
 * Loads an MRAID banner from a URL in the ad unit's config. loadAd starts an MraidLoader, and the
 * inner listener receives the markup together with its width and height. The listener checks that
 * size against the ViewAdSettings limits and builds the MRAIDView that getView returns. Oversized
 * ads, or any exception while building, end in the failure callback.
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
import com.appodeal.ads.networks.MraidLoader;

import decoder.StringDecoder;

import org.json.JSONException;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.rtb.RtbInfo;

public class MraidBannerAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    private MRAIDView mraidView;

    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            MraidBannerAdapter adapter = null;
            if (AdUtils.isAvailable(classes))
                adapter = new MraidBannerAdapter();
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // The loader reports back through MraidBannerListener, which writes adMarkup, height and
        // mraidView on this adapter.
        new MraidLoader(activity, new MraidBannerListener(), position, requestId, url);
    }

    @Override
    public void destroyAd(View adView) {
        if(adView instanceof MRAIDView) {
            ((MRAIDView) adView).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        return mraidView;
    }

    private class MraidBannerListener implements MraidLoader.Listener{
        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(Pair<String, Pair<Integer, Integer>> data, int position, int requestId) {
            try{
                // data.first is the markup, and data.second holds the width and then the height.
                adMarkup = data.first;
                int width = data.second.first;
                // height is stored on the adapter before the size check, so it keeps the new value
                // even when the ad is rejected.
                height = data.second.second;
                MraidAdListener listener = new MraidAdListener(instance, position, requestId);
                // Example: a 728x90 ad fails if maxWidth() is under 728, and mraidView keeps
                // whatever it held before; a 320x50 ad within both limits replaces it.
                if (width <= ViewAdSettings.maxWidth() && height <= ViewAdSettings.maxHeight()) {

                    RtbInfo rtbInfo = getRtbInfo(instance.getName(), position);
                    mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, listener, listener, width, height, rtbInfo);
                }else {
                    AdCallbacks.onFailed(position, requestId, instance);
                }
            } catch (Exception e) {
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }
}
