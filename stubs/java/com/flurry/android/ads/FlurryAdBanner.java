// Stand-in for the Flurry ads SDK: a banner fetched for an ad space and shown as a placeholder in its container.
package com.flurry.android.ads;

import android.content.Context;
import android.view.ViewGroup;

import standin.Placeholder;

public class FlurryAdBanner {
    private final ViewGroup container;
    private final String adSpace;
    private FlurryAdBannerListener listener;
    private FlurryAdTargeting targeting;
    private boolean fetched;

    public FlurryAdBanner(Context context, ViewGroup container, String adSpace) {
        this.container = container;
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdBannerListener listener) {
        this.listener = listener;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
        this.targeting = targeting;
    }

    /**
     * Every fetch succeeds and the targeting is never read, while the Flurry SDK can answer with
     * onError instead.
     */
    public void fetchAd() {
        Placeholder.post(() -> {
            fetched = true;
            listener.onFetched(this);
        });
    }

    public void displayAd() {
        if (fetched) {
            Placeholder.fill(container, "Flurry " + adSpace, 0xFF00838F, 0, 0, () -> listener.onClicked(this));
        }
    }

    public void destroy() {
        container.removeAllViews();
        fetched = false;
    }
}
