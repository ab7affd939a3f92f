// Stand-in for the Tapjoy SDK: a placement whose content is ready once requested, shown as a plain placeholder.
package com.tapjoy;

import android.content.Context;

import standin.Placeholder;

public class TJPlacement {
    private final Context context;
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private String mediationName;
    private String adapterVersion;
    private boolean ready;

    public TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    public void setVideoListener(TJPlacementVideoListener listener) {
        videoListener = listener;
    }

    public void setMediationName(String name) {
        mediationName = name;
    }

    public void setAdapterVersion(String version) {
        adapterVersion = version;
    }

    /**
     * Always succeeds here, while the Tapjoy SDK can call onRequestFailure instead.
     */
    public void requestContent() {
        Placeholder.post(() -> {
            listener.onRequestSuccess(this);
            ready = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return ready;
    }

    public void showContent() {
        ready = false;
        Placeholder.show(context, "Tapjoy " + name, 0xFF1565C0, () -> listener.onContentShow(this), () -> { }, () -> {
            // This stub fires it on every dismiss, while Tapjoy fires it only when the video is
            // completed.
            if (videoListener != null) {
                videoListener.onVideoComplete(this);
            }
            listener.onContentDismiss(this);
        });
    }
}
