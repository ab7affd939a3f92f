/*
 * Turns an MRAID interstitial's events for one unit into AdCallbacks calls: loaded as loaded,
 * hidden as closed, and a request to open a browser as a click followed by opening the link.
 * Showing raises nothing here.
 */
package com.appodeal.ads.interstitial;

import android.content.Intent;
import android.net.Uri;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;

import org.nexage.sourcekit.mraid.MRAIDInterstitial;
import org.nexage.sourcekit.mraid.MRAIDInterstitialListener;
import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;

/** Hands an MRAID interstitial's reports to {@link AdCallbacks}; a link the ad opens is a click. */
class MraidInterstitialListener implements MRAIDInterstitialListener, MRAIDNativeFeatureListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;

    MraidInterstitialListener(AdNetwork network, int position, int requestId) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
    }

    @Override
    public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void mraidInterstitialShow(MRAIDInterstitial interstitial) {
        // the adapter reports the show itself
    }

    @Override
    public void mraidInterstitialHide(MRAIDInterstitial interstitial) {
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        // The click is reported before the activity starts, so it is counted even if starting the
        // browser throws.
        AdCallbacks.onClicked(position, network);
        // FLAG_ACTIVITY_NEW_TASK is needed because Appodeal.context is not known to be an
        // Activity, and Android refuses to start an activity from a non-Activity context without
        // it.
        Appodeal.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
