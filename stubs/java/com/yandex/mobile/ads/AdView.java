// Stand-in for the Yandex ads SDK: a banner view whose ad is a plain placeholder.
package com.yandex.mobile.ads;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class AdView extends FrameLayout {
    private String blockId;
    private AdSize adSize;
    private AdEventListener listener;
    private boolean autoRefresh = true;

    public AdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        autoRefresh = enabled;
    }

    /**
     * The request, size and autoRefresh are unused and no load fails here, while the Yandex SDK
     * can call onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            Placeholder.fill(this, "Yandex " + blockId, 0xFFC62828, 0, 0, listener::onAdLeftApplication);
            listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
