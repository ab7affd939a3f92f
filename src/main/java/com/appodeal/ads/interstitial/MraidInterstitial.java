package com.appodeal.ads.interstitial;

import android.app.Activity;
import android.util.Pair;

import com.appodeal.ads.AdAdapter;
import com.appodeal.ads.AdEvents;
import com.appodeal.ads.AdInstanceBase;
import com.appodeal.ads.AdNetworkConfig;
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
    private static AdInstanceBase adNetwork;
    private InterstitialActivity interstitialActivity;
    private MRAIDInterstitial mraid;

    
    private static String[] getRequiredClasses() {
        return new String[0];
    }
    
    public static AdInstanceBase getInstance(String key, String[] requiredClasses) {
        if (adNetwork == null) {
            MraidInterstitial mraidInterstitial;
            if (AdUtils.isAvailable(requiredClasses)) {
                mraidInterstitial = new MraidInterstitial();
            } else {
                mraidInterstitial = null;
            }
            adNetwork = new AdInstanceBase(key, getRequiredClasses(), mraidInterstitial);
        }
        return adNetwork;
    }

    @Override
    public void loadAd(Activity activity, int position, int aId) throws JSONException {
        mraid = null;
        String adData = AdNetworkConfig.networks.get(position).params.getString(StringDecoder.decode(""));
        new MraidLoader(activity, new MraidListener(), position, aId, adData);
    }

    @Override
    public void prepare(Activity activity, int position) {
        AdUtils.showInterstitialActivity(activity, adNetwork, position);
    }

    @Override
    public void showAd(InterstitialActivity act, int position) {
        interstitialActivity = act;
        InterstitialTracker.register(act);
        mraid.show(act);
        AdEvents.onShown(position, adNetwork);
    }

    @Override
    public InterstitialActivity getActivity() {
        return interstitialActivity;
    }

    private class MraidListener implements MraidLoader.Listener {
        @Override
        public void onLoaded(Pair<String, Pair<Integer, Integer>> bass, int position, int aId) {
            MraidCallbacks callbacks = new MraidCallbacks(adNetwork, position, aId);
            baseUrl = bass.first;
            RtbInfo rtbInfo = getRtbInfo(adNetwork.getKey(), position);
            mraid = new MRAIDInterstitial(Appodeal.context, null, baseUrl, null,
                    bass.second.first.intValue(), bass.second.first.intValue(),
                    callbacks, callbacks, rtbInfo);
        }

        @Override
        public void onFailed(int position, int aId) {
            AdEvents.onFailedToLoad(position, aId, adNetwork);
        }
    }
}
