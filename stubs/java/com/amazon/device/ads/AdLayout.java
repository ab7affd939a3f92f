// Stand-in for the Amazon Mobile Ads SDK: a banner view whose ad is a plain placeholder; a tap expands it.
package com.amazon.device.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class AdLayout extends FrameLayout implements Ad {
    private final AdSize adSize;
    private AdListener listener;

    public AdLayout(Context context, AdSize adSize) {
        super(context);
        this.adSize = adSize;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(AdTargetingOptions options) {
        Placeholder.post(() -> {
            Placeholder.fill(this, "Amazon " + AdRegistration.appKey, 0xFFE65100, adSize.width, adSize.height, () -> listener.onAdExpanded(this));
            listener.onAdLoaded(this);
        });
        return true;
    }

    public void destroy() {
        removeAllViews();
    }
}
