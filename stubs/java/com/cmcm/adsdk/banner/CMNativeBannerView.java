// Stand-in for the CM ads SDK: a banner view whose ad is a plain placeholder.
package com.cmcm.adsdk.banner;

import android.content.Context;
import android.widget.FrameLayout;

import standin.Placeholder;

public class CMNativeBannerView extends FrameLayout {
    private CMBannerAdSize adSize;
    private boolean autorefresh = true;
    private String posid;
    private CMBannerAdListener listener;

    public CMNativeBannerView(Context context) {
        super(context);
    }

    public void setAdSize(CMBannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAutorefreshEnabled(boolean enabled) {
        autorefresh = enabled;
    }

    public void setPosid(String posid) {
        this.posid = posid;
    }

    public void setAdListener(CMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds here and autorefresh is never read, while the CM SDK can report
     * adFailedToLoad instead.
     */
    public void loadAd() {
        Placeholder.post(() -> {
            Placeholder.fill(this, "CM " + posid, 0xFF6A1B9A, adSize.width, adSize.height, () -> listener.onAdClicked(this));
            listener.adLoaded(this);
        });
    }

    public void onDestroy() {
        removeAllViews();
    }
}
