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
    private static AdNetwork adNetwork;
    private InterstitialActivity interstitialActivity;
    private MRAIDInterstitial mraid;

    
    private static String[] getRequiredClasses() {
        return new String[0];
    }
    
    public static AdNetwork getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            MraidInterstitial mraidInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                mraidInterstitial = new MraidInterstitial();
            } else {
                mraidInterstitial = null;
            }
            adNetwork = new AdNetwork(key, getRequiredClasses(), mraidInterstitial);
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity activity, int position, int requestId) throws JSONException {
        mraid = null;
        String url = AdManager.adUnits.get(position).config.getString(StringDecoder.decode(""));
        new MraidLoader(activity, new MraidListener(), position, requestId, url);
    }

    @Override
    public void show(Activity activity, int position) {
        AdUtils.showInterstitialActivity(activity, adNetwork, position);
    }

    @Override
    public void showAd(InterstitialActivity act, int position) {
        interstitialActivity = act;
        InterstitialTracker.register(act);
        mraid.show(act);
        AdCallbacks.onShown(position, adNetwork);
    }

    @Override
    public InterstitialActivity getActivity() {
        return interstitialActivity;
    }

    private class MraidListener implements MraidLoader.Listener {
        @Override
        public void onLoaded(Pair<String, Pair<Integer, Integer>> data, int position, int requestId) {
            MraidInterstitialListener callbacks = new MraidInterstitialListener(adNetwork, position, requestId);
            adMarkup = data.first;
            RtbInfo rtbInfo = getRtbInfo(adNetwork.getName(), position);
            mraid = new MRAIDInterstitial(Appodeal.context, null, adMarkup, null,
                    data.second.first, data.second.second,
                    callbacks, callbacks, rtbInfo);
        }

        @Override
        public void onFailed(int position, int requestId) {
            AdCallbacks.onFailed(position, requestId, adNetwork);
        }
    }
}
