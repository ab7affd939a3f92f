package com.appodeal.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/** An adapter whose ad is a view (banner, MREC): a show puts {@link #getView()} into the activity. */
public abstract class NetworkAdapter extends AdAdapter {
    /** The ad's height in dp, set by the load. */
    public int height;
    /** The adapter whose view is shown, per ad type: one banner and one MREC at a time. */
    private static final Map<Integer, NetworkAdapter> showing = new HashMap<>();
    private View shown;

    /**
     * Must return the view of the latest load; show adds exactly this view.
     */
    public abstract ViewGroup getView();

    /**
     * Does nothing by default; adapters whose SDK views hold resources release them here.
     */
    protected void destroyAd(View adView) {
    }

    /** MRECs show in the middle of the screen, banners at its bottom. */
    @Override
    public void show(Activity activity, int position) {
        AdManager.AdUnit unit = AdManager.adUnits.get(position);
        ViewAdSettings.Placement placement = unit.type == Appodeal.MREC ? ViewAdSettings.Placement.CENTER : ViewAdSettings.Placement.BOTTOM;
        showAd(activity, unit.network, position, placement, false, placement);
    }

    /** Replaces the view shown last of the unit's ad type by {@link #getView()} at {@code placement} and reports it shown. */
    public void showAd(Activity activity, AdNetwork network, int position, ViewAdSettings.Placement oldPlacement,
                       boolean isFullScreen, ViewAdSettings.Placement placement) {
        // put returns the adapter shown before for this type, which may be this one; then its own
        // earlier view is removed.
        NetworkAdapter last = showing.put(AdManager.adUnits.get(position).type, this);
        // A view never attached, or already removed, is neither removed nor destroyed.
        if (last != null && last.shown != null && last.shown.getParent() != null) {
            ((ViewGroup) last.shown.getParent()).removeView(last.shown);
            last.destroyAd(last.shown);
        }
        shown = getView();
        // addContentView lays the ad over the activity's content; the gravity comes from the
        // placement.
        activity.addContentView(shown, new FrameLayout.LayoutParams(getWidth(), getHeight(), placement.gravity));
        AdCallbacks.onShown(position, network);
    }

    /** Width in pixels: the screen's. */
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Height in pixels, from {@link #height}. */
    public int getHeight() {
        // Height in dp to pixels, e.g. 50 at density 2.0 gives 100; 0 gives wrap content.
        // Appodeal.context must be set.
        return height > 0 ? Math.round(height * AdUtils.getDensity(Appodeal.context)) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
