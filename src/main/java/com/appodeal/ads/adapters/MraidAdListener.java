package com.appodeal.ads.adapters;

import android.content.Intent;
import android.net.Uri;

import com.appodeal.ads.AdCallbacks;
import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.Appodeal;

import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

/** Hands an MRAID view's reports to {@link AdCallbacks}; a link the ad opens is a click (to the unit's click URL when it has one). */
public class MraidAdListener implements MRAIDViewListener, MRAIDNativeFeatureListener {
    private final AdNetwork network;
    private final int position;
    private final int requestId;
    private final String clickUrl;

    /**
     * With no click URL, an opened link goes to the URL the ad itself asked for.
     */
    public MraidAdListener(AdNetwork network, int position, int requestId) {
        this(network, position, requestId, null, 0);
    }

    /** {@code timeout} is the unit's setting; the view has no use for it. */
    public MraidAdListener(AdNetwork network, int position, int requestId, String clickUrl, long timeout) {
        this.network = network;
        this.position = position;
        this.requestId = requestId;
        this.clickUrl = clickUrl;
    }

    @Override
    public void mraidViewLoaded(MRAIDView view) {
        AdCallbacks.onLoaded(position, requestId, network);
    }

    @Override
    public void mraidViewClose(MRAIDView view) {
        AdCallbacks.onClosed(position, network);
    }

    @Override
    public void mraidNativeFeatureOpenBrowser(String url) {
        // The click is reported before the browser starts, so it is counted even if startActivity
        // throws.
        AdCallbacks.onClicked(position, network);
        // A null or empty clickUrl falls back to the ad's URL. For example, clickUrl null with url
        // X opens X, and any non-empty clickUrl always wins.
        String target = clickUrl == null || clickUrl.isEmpty() ? url : clickUrl;
        // FLAG_ACTIVITY_NEW_TASK lets the browser start from Appodeal.context even when that
        // context is not an Activity.
        Appodeal.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
