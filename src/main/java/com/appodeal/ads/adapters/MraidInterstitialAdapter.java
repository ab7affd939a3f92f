/*
 * Loads an MRAID ad whose width, height and timeout come from the ad unit's config, defaulting to
 * 320, 50 and 100. loadAd rejects sizes above the ViewAdSettings limits before fetching, then lets
 * an MraidLoader download the markup. The inner callback rechecks the stored size and builds the
 * MRAIDView, and getView shows that view before returning it. Width and height are kept in fields
 * because the callback needs them again.
 */
package com.appodeal.ads.adapters;

import android.app.Activity;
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

public class MraidInterstitialAdapter extends NetworkAdapter{

    private static AdNetwork instance;

    private MRAIDView mraidView;
    private int width;

    public static AdNetwork getInstance(String name, String[] classes){
        if(instance == null) {
            MraidInterstitialAdapter adapter = null;
            if (AdUtils.isAvailable(classes))
                adapter = new MraidInterstitialAdapter();
            instance = new AdNetwork(name, adapter);
        }
        return instance;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        // optInt falls back to the given default when the key is absent or its value is not
        // numeric.
        width = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 320);
        height = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 50);
        if (width <= ViewAdSettings.maxWidth() && height <= ViewAdSettings.maxHeight()) {
            Integer timeout = AdManager.adUnits.get(position).config.optInt(StringDecoder.decode(""), 100);
            // A timeout of -1 means the ad is fetched only on Wi-Fi; on any other connection the
            // load fails at once.
            if(timeout == -1 && !AdUtils.getConnectionInfo(activity).isWifi){
                AdCallbacks.onFailed(position, requestId, instance);
            } else {
                new MraidLoader(activity, new MraidInterstitialListener(), position, requestId, url, timeout);
            }
        } else {
            AdCallbacks.onFailed(position, requestId, instance);
        }
    }

    @Override
    public void destroyAd(View adView) {
        if(adView instanceof MRAIDView) {
            ((MRAIDView) adView).destroy();
        }
    }

    @Override
    public ViewGroup getView() {
        // Shows the view as a side effect, so getView is only meaningful after a successful
        // onLoaded has set mraidView.
        mraidView.show();
        return mraidView;
    }

    private class MraidInterstitialListener implements MraidLoader.MraidLoadCallback{
        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, instance);
        }

        @Override
        public void onLoaded(String data, int position, int requestId) {
            try
            {
                MraidAdListener listener = new MraidAdListener(instance, position, requestId);
                adMarkup = data;
                // Repeats the check from loadAd using the width and height fields as they are when
                // the callback runs.
                if (width <= ViewAdSettings.maxWidth() && height <= ViewAdSettings.maxHeight())
                {
                    RtbInfo rtbInfo = getRtbInfo(instance.getName(), position);
                    mraidView = new MRAIDView(Appodeal.context, null, adMarkup, null, listener, listener, false, width, height, rtbInfo, false);
                }else {
                    AdCallbacks.onFailed(position, requestId, instance);
                }
            }catch (Exception e){
                Appodeal.logException(e);
                AdCallbacks.onFailed(position, requestId, instance);
            }
        }
    }
}
