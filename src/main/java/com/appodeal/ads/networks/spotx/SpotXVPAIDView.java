package com.appodeal.ads.networks.spotx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import com.appodeal.ads.networks.vpaid.VPAIDCallback;
import com.appodeal.ads.networks.vpaid.VPAIDView;

/** A SpotX VPAID creative ({@code ad}: its media file URL and ad parameters); it loads at once, precached or not. */
@SuppressLint("ViewConstructor")
public class SpotXVPAIDView extends VPAIDView {

    /**
     * rewarded and precache change nothing here. The base constructor starts loading at once, with
     * ad.first as the creative URL and ad.second as its parameters.
     */
    public SpotXVPAIDView(Context context, Pair<String, String> ad, VPAIDCallback callback, boolean rewarded,
                          boolean precache) {
        super(context, callback, ad.first, ad.second);
    }
}
