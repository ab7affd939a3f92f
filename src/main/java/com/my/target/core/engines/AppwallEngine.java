package com.my.target.core.engines;

import android.content.Context;
import android.view.ViewGroup;

import com.my.target.nativeads.NativeAppwallAd;

/**
 * The engine of an app wall ad.
 */
public final class AppwallEngine extends BaseEngine {
    public AppwallEngine(NativeAppwallAd ad, ViewGroup container, Context context) {
        // The ad is not kept; every lifecycle step is BaseEngine's no-op.
        super(container, context);
    }
}
