/*
 * An ad view for one slot that hands its video playback to an engine. init must come first: it
 * creates the VideoAd with this view as its listener. load then asks the VideoAd for an ad, and
 * onLoad builds a VideoBannerEngine for this view, replacing any earlier engine. start,
 * handleClick, skip, pause and resume all delegate to that engine, so they need a successful load
 * first. destroy releases the engine; calling it again does nothing.
 */
package com.my.target.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.my.target.core.engines.VideoBannerEngine;
import com.my.target.core.enums.SectionType;
import com.my.target.core.facades.VideoAd;
import com.my.target.core.factories.EngineFactory;

/**
 * An in-stream video ad view of one slot: plays the video banners of a section one after another.
 */
public final class MyTargetVideoView extends RelativeLayout implements VideoAd.VideoAdListener {
    private MyTargetVideoViewListener listener;
    private VideoAd ad;
    private VideoBannerEngine engine;
    /**
     * Fixed at 360; getVideoQuality returns it.
     */
    private final int videoQuality = 360;

    public MyTargetVideoView(Context context) {
        super(context);
    }

    public final void init(int slotId) {
        ad = new VideoAd(slotId, getContext());
        ad.setListener(this);
    }

    public final void setListener(MyTargetVideoViewListener listener) {
        this.listener = listener;
    }

    public final MyTargetVideoViewListener getListener() {
        return listener;
    }

    /** The video height (px) the view picks the closest file to. */
    public final int getVideoQuality() {
        return videoQuality;
    }

    public final void load() {
        ad.load();
    }

    @Override
    public final void onLoad(VideoAd ad) {
        // A reload destroys the previous engine, so only one engine is attached to this view.
        if (engine != null) {
            engine.destroy();
        }
        // The cast relies on EngineFactory returning a VideoBannerEngine for a VideoAd.
        engine = (VideoBannerEngine) EngineFactory.createEngine(ad, this, getContext());
        if (listener != null) {
            listener.onLoad(this);
        }
    }

    @Override
    public final void onNoAd(String reason, VideoAd ad) {
        if (listener != null) {
            listener.onNoAd(reason, this);
        }
    }

    /** Plays the banners of the loaded section of that type. */
    public final void start(String sectionType) {
        // The text is turned into a section type by SectionType.fromString; engine exists only
        // after onLoad has run.
        engine.startSection(SectionType.fromString(sectionType));
    }

    /** A click on the playing banner. */
    public final void handleClick() {
        engine.notifyClick();
    }

    public final void skip() {
        engine.skip();
    }

    public final void pause() {
        engine.pause();
    }

    public final void resume() {
        engine.resume();
    }

    public final void destroy() {
        if (engine != null) {
            // Setting engine to null makes a second destroy a no-op.
            engine.destroy();
            engine = null;
        }
    }

    /** What the listener is told about the banner that plays. */
    public static final class BannerInfo {
        public final boolean allowClose;
        public final float allowCloseDelay;
        /**
         * duration and ctaText are the only fields that can change after construction; ctaText is
         * not set by the constructor and starts as null.
         */
        public float duration;
        public final int width;
        public final int height;
        public String ctaText;

        public BannerInfo(boolean allowClose, float allowCloseDelay, float duration, int width, int height) {
            this.allowClose = allowClose;
            this.allowCloseDelay = allowCloseDelay;
            this.duration = duration;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Of these callbacks, this class itself calls only onLoad and onNoAd, each only when a
     * listener is set.
     */
    public interface MyTargetVideoViewListener {
        void onLoad(MyTargetVideoView view);

        void onNoAd(String reason, MyTargetVideoView view);

        void onStartBanner(MyTargetVideoView view, BannerInfo info);

        void onTimeLeftChange(float timeLeft, float duration, MyTargetVideoView view);

        void onSuspenseBanner(MyTargetVideoView view, BannerInfo info);

        void onResumptionBanner(MyTargetVideoView view, BannerInfo info);

        void onCompleteBanner(MyTargetVideoView view, BannerInfo info, String reason);

        void onComplete(String section, MyTargetVideoView view, String reason);

        void onError(String reason, MyTargetVideoView view);
    }
}
