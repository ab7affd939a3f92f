// Stand-in for the Audience Network SDK: a banner view whose ad is a plain placeholder.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean autoRefresh = true;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void disableAutoRefresh() {
        autoRefresh = false;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here and disableAutoRefresh changes nothing, while Audience Network
     * reports failed loads through onError.
     */
    public void loadAd() {
        Placeholder.post(() -> {
            Placeholder.fill(this, "Facebook " + placementId, 0xFF283593, adSize.width, adSize.height, () -> listener.onAdClicked(this));
            listener.onAdLoaded(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
