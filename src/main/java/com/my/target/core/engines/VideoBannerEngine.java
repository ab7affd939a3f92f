/*
 * Plays a section's video banners in turn inside a MyTargetVideoView. startSection loads the
 * section's banners and repeat limit from the VideoAd facade and calls playBanner, which passes
 * over banners of one type, picks the video closest to the view's quality, attaches a
 * VideoContainer and starts it. The container reports back through videoListener, whose callbacks
 * track statistics, forward events to the view's own listener and end each banner through
 * finishBanner. finishBanner stops the video and then either plays the banner at the next index or
 * removes the container and reports that the section is complete. currentBanner is set only by
 * playBanner, so the tracking done by pause, resume, skip and sendStatistic refers to the banner
 * last chosen there.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.widget.RelativeLayout;

import com.my.target.Tracer;
import com.my.target.ads.MyTargetVideoView;
import com.my.target.core.enums.SectionType;
import com.my.target.core.facades.BaseFacade;
import com.my.target.core.facades.VideoAd;
import com.my.target.core.models.Stat;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.models.sections.GroupSection;
import com.my.target.core.ui.views.VideoContainer;
import com.my.target.core.utils.VideoSelector;
import com.my.target.nativeads.models.VideoData;

import decoder.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;

public final class VideoBannerEngine extends BaseEngine {
    /**
     * Index in banners of the banner now playing; startSection resets it to 0, and both playBanner
     * (when passing over a banner) and finishBanner advance it.
     */
    private int bannerIndex;
    private ArrayList<PromoBanner> banners;
    /**
     * Rebuilt for each banner by collectProgressStats and handed to the facade on every progress
     * tick.
     */
    private HashSet<StatWithValue> progressStats;
    /**
     * Set to null by finishBanner when the section completes; playBanner creates a new one when it
     * finds null.
     */
    private VideoContainer videoContainer;
    private PromoBanner currentBanner;
    private VideoAd facade;
    private GroupSection section;
    /**
     * Read from the section settings; finishBanner treats zero or a negative value as no limit.
     */
    private int maxRepeats;
    /**
     * Counts banners that ended through repeatBanner or by reaching their end in onProgress;
     * finishBanner compares it with maxRepeats.
     */
    private int repeatCount;
    private String sectionName;
    private final MyTargetVideoView videoView;
    /**
     * Built per banner by playBanner; onStarted may shorten its duration, and onProgress clamps
     * positions to that duration.
     */
    private MyTargetVideoView.BannerInfo bannerInfo;
    /**
     * Set by onSuspended and cleared once the next progress tick has reported resumption; also
     * cleared whenever a banner starts, finishes or fails.
     */
    private boolean resumePending;
    /**
     * Lets onStarted track the section-level start event only once per startSection.
     */
    private boolean sectionStarted;

    /**
     * The container is created here, so pause, resume and releaseVideo have something to act on
     * before any section starts.
     */
    public VideoBannerEngine(VideoAd facade, MyTargetVideoView myTargetVideoView,
            Context context) {
        super(myTargetVideoView, context);
        this.facade = facade;
        this.videoView = myTargetVideoView;
        createVideoContainer();
        setFacade(facade);
    }

    @Override
    public final void setFacade(BaseFacade facade) {
        // Facades of any other type are ignored, and the previous facade stays in place.
        if (facade instanceof VideoAd) {
            this.facade = (VideoAd) facade;
        }
    }

    @Override
    public final void pause() {
        super.pause();
        // Only a playing, unpaused container is paused, so repeated pause calls track the event
        // once per real pause.
        if (this.videoContainer != null && this.videoContainer.isPlaying() && !this.videoContainer.isPaused()) {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
            this.videoContainer.pause();
        }
    }

    @Override
    public final void resume() {
        super.resume();
        // Mirrors pause: the event is tracked and playback resumed only when the container is
        // paused and not playing.
        if (this.videoContainer != null && !this.videoContainer.isPlaying() && this.videoContainer.isPaused()) {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
            this.videoContainer.resume();
        }
    }

    @Override
    public final void releaseVideo() {
        super.releaseVideo();
        // Acts when the video is playing or paused; the player is stopped without release and the
        // container is detached from the view.
        if (this.videoContainer != null && (this.videoContainer.isPlaying() || this.videoContainer.isPaused())) {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
            this.videoContainer.stop(false);
            this.videoView.removeView(this.videoContainer);
        }
    }

    @Override
    public final void destroy() {
        // The video is released first, then base-class cleanup runs.
        releaseVideo();
        super.destroy();
    }

    /**
     * Left empty; this engine sends its events to the view's own listener instead.
     */
    @Override
    public final void setListener(Engine.EngineEventListener listener) {
    }

    /**
     * Stops any current video and resets the per-section counters before loading the section; with
     * a null facade nothing else happens.
     */
    public final void startSection(SectionType sectionType) {
        releaseVideo();
        this.bannerIndex = 0;
        this.sectionName = sectionType.toString();
        this.repeatCount = 0;
        this.sectionStarted = false;
        if (this.facade != null) {
            this.section = this.facade.getSection(this.sectionName);
            this.maxRepeats = this.section.getSettings().getMaxRepeats();
            this.banners = this.section.getBanners();
            // An empty section reports onComplete at once without playing anything.
            if (this.banners.isEmpty()) {
                if (this.videoView != null && this.videoView.getListener() != null) {
                    this.videoView.getListener().onComplete(this.sectionName, this.videoView,
                            StringDecoder.decode(""));
                }
            } else {
                playBanner(0);
            }
        }
    }

    /**
     * A loop in place of recursion passes over banners of the skip type: each is tracked and
     * bannerIndex advanced. With three banners where the first two match, i becomes 2 and banner 2
     * plays; if every banner matches, onComplete is reported. Callers pass bannerIndex, so i and
     * bannerIndex stay equal.
     */
    private void playBanner(int i) {
        while (true) {
            this.resumePending = false;
            this.currentBanner = this.banners.get(i);
            if (StringDecoder.decode("").equals(this.currentBanner.getType())) {
                // this banner is not played; move on to the next one
                this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
                this.bannerIndex++;
                if (this.bannerIndex < this.banners.size()) {
                    i = this.bannerIndex;
                    continue;
                } else {
                    if (this.videoView != null && this.videoView.getListener() != null) {
                        this.videoView.getListener().onComplete(this.sectionName, this.videoView,
                                StringDecoder.decode(""));
                    }
                    return;
                }
            }
            // The chosen video's width and height also go into bannerInfo below.
            VideoData video = VideoSelector.selectClosestVideo(this.currentBanner.getVideos(),
                    this.videoView.getVideoQuality());
            if (this.videoContainer == null) {
                createVideoContainer();
            }
            // Added only when detached, since Android throws if a view that already has a parent
            // is added again.
            if (this.videoContainer.getParent() == null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.container.addView(this.videoContainer, layoutParams);
            }
            int timeout = this.section.getSettings().getConnectionTimeout();
            // A timeout of 0 leaves the container's own setting unchanged.
            if (timeout != 0) {
                this.videoContainer.setConnectionTimeoutSeconds(timeout);
            }
            // Must come before play so the first progress callback sees this banner's stats.
            collectProgressStats(this.currentBanner.getStats());
            boolean allowClose = this.currentBanner.isAllowClose();
            float allowCloseDelay = this.currentBanner.getAllowCloseDelay();
            float duration = this.currentBanner.getDuration();
            String ctaText = this.currentBanner.getCtaText();
            this.bannerInfo = new MyTargetVideoView.BannerInfo(allowClose, allowCloseDelay, duration,
                    video.getWidth(), video.getHeight());
            this.bannerInfo.ctaText = ctaText;
            // Runs last because onStarted reads the bannerInfo built just above.
            this.videoContainer.play(video);
            return;
        }
    }

    /**
     * Keeps only stats of one type that are StatWithValue; a fresh set means stats of the previous
     * banner never carry over.
     */
    private void collectProgressStats(ArrayList<Stat> stats) {
        this.progressStats = new HashSet<>();
        for (Stat stat : stats) {
            if (stat.getType().equals(StringDecoder.decode(""))) {
                if (stat instanceof StatWithValue) {
                    this.progressStats.add((StatWithValue) stat);
                }
            }
        }
    }

    private void createVideoContainer() {
        this.videoContainer = new VideoContainer(this.context);
        // Without this listener no playback callback would reach the engine.
        this.videoContainer.setVideoListener(this.videoListener);
    }

    /**
     * Counts as a repeat, tracks the banner event and keeps the player for the next banner.
     */
    public final void repeatBanner() {
        this.repeatCount++;
        finishBanner(true, StringDecoder.decode(""), false);
    }

    /**
     * With a single banner this goes straight to completion. Otherwise the next banner plays if
     * one exists and the repeat limit allows it: with 3 banners and maxRepeats 2, banner 0 ends
     * (repeatCount 1) and banner 1 plays; when banner 1 ends (repeatCount 2) the section completes
     * even though banner 2 was not played.
     */
    public final void finishBanner(boolean sendStat, String reason, boolean releasePlayer) {
        this.resumePending = false;
        if (sendStat) {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
        }
        this.videoContainer.stop(releasePlayer);
        if (!(this.videoView == null || this.videoView.getListener() == null)) {
            this.videoView.getListener().onCompleteBanner(this.videoView, this.bannerInfo, reason);
        }
        if (this.banners.size() > 1) {
            this.bannerIndex++;
            if (this.bannerIndex < this.banners.size() && (this.maxRepeats <= 0 || this.repeatCount < this.maxRepeats)) {
                playBanner(this.bannerIndex);
                return;
            }
        }
        // The completion reason depends on whether any banner counted as a repeat.
        String completeReason = this.repeatCount > 0 ? StringDecoder.decode("") : StringDecoder.decode("");
        if (this.videoView != null) {
            // Dropping the container makes the next playBanner build a fresh one.
            if (this.videoContainer != null) {
                this.videoView.removeView(this.videoContainer);
                this.videoContainer = null;
            }
            if (this.videoView.getListener() != null) {
                this.videoView.getListener().onComplete(this.sectionName, this.videoView, completeReason);
            }
        }
    }

    public final void notifyClick() {
        // A click is forwarded only while the container is attached and the view has a listener.
        if (!(this.videoView == null || this.videoView.getListener() == null || this.videoContainer == null ||
            this.videoContainer.getParent() == null)) {
            this.facade.handleBannerClick(this.currentBanner);
        }
    }

    /**
     * Stops playback and tracks the event, but neither plays the next banner nor reports
     * onComplete.
     */
    public final void skip() {
        releaseVideo();
        this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
    }

    public final void sendStatistic(boolean state) {
        if (state) {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
        } else {
            this.facade.trackBannerEvent(this.currentBanner, StringDecoder.decode(""));
        }
    }

    /**
     * Receives playback events from the VideoContainer and turns them into statistics, listener
     * calls and banner transitions.
     */
    private VideoContainer.VideoListener videoListener = new VideoContainer.VideoListener() {
        @Override
        public final void onProgress(float position, float duration) {
            // The loop runs at most twice: once to clamp position, once to report it. The duration
            // argument is replaced by bannerInfo.duration; e.g. duration 15 and position 15.2
            // becomes 15, leaving 0 seconds, and the banner finishes.
            while (VideoBannerEngine.this.videoView != null && VideoBannerEngine.this.videoView.getListener() != null) {
                if (VideoBannerEngine.this.resumePending) {
                    // Resumption is not reported when the tick is already at the end.
                    if (position != duration) {
                        VideoBannerEngine.this.videoView.getListener().onResumptionBanner(VideoBannerEngine
                                .this.videoView, VideoBannerEngine.this.bannerInfo);
                    }
                    VideoBannerEngine.this.resumePending = false;
                }
                duration = VideoBannerEngine.this.bannerInfo.duration;
                // position is clamped to the banner duration
                if (!(position <= duration)) {
                    position = duration;
                    continue;
                } else {
                    if (!VideoBannerEngine.this.progressStats.isEmpty()) {
                        VideoBannerEngine.this.facade.trackProgressStats(VideoBannerEngine.this.currentBanner, VideoBannerEngine
                                .this.progressStats, position);
                    }
                    VideoBannerEngine.this.videoView.getListener().onTimeLeftChange(duration - position, duration, VideoBannerEngine
                            .this.videoView);
                    // Reaching the end counts as a repeat and finishes the banner without the
                    // extra banner event.
                    if (position == duration) {
                        VideoBannerEngine.this.repeatCount = VideoBannerEngine.this.repeatCount + 1;
                        VideoBannerEngine.this.finishBanner(false, StringDecoder.decode(""), false);
                    }
                    return;
                }
            }
        }

        @Override
        public final void onStarted(float duration) {
            Tracer.d(StringDecoder.decode(""));
            if (VideoBannerEngine.this.videoView != null && VideoBannerEngine.this.videoView.getListener() != null) {
                if (!VideoBannerEngine.this.sectionStarted) {
                    VideoBannerEngine.this.facade.trackSectionEvent(VideoBannerEngine.this.section, StringDecoder.decode(""));
                    VideoBannerEngine.this.sectionStarted = true;
                }
                VideoBannerEngine.this.facade.trackBannerEvent(VideoBannerEngine.this.currentBanner, StringDecoder.decode(""));
                if (duration < VideoBannerEngine.this.bannerInfo.duration) {
                    VideoBannerEngine.this.bannerInfo.duration = duration;
                }
                VideoBannerEngine.this.videoView.getListener().onStartBanner(VideoBannerEngine.this.videoView, VideoBannerEngine.this.bannerInfo);
            }
        }

        @Override
        public final void onFailed() {
            VideoBannerEngine.this.resumePending = false;
            Tracer.d(StringDecoder.decode(""));
            if (VideoBannerEngine.this.videoView != null && VideoBannerEngine.this.videoView.getListener() != null) {
                VideoBannerEngine.this.videoView.getListener().onError(StringDecoder.decode(""), VideoBannerEngine.this.videoView);
            }
            VideoBannerEngine.this.finishBanner(false, StringDecoder.decode(""), true);
        }

        @Override
        public final void onError(String message) {
            VideoBannerEngine.this.resumePending = false;
            VideoBannerEngine.this.facade.trackSectionEvent(VideoBannerEngine.this.section, StringDecoder.decode(""));
            Tracer.d(new StringBuilder(StringDecoder.decode("")).append(message).toString());
            if (VideoBannerEngine.this.videoView != null && VideoBannerEngine.this.videoView.getListener() != null) {
                VideoBannerEngine.this.videoView.getListener().onError(new StringBuilder(StringDecoder.decode
                        ("")).append(message).toString(), VideoBannerEngine.this.videoView);
            }
            VideoBannerEngine.this.finishBanner(false, StringDecoder.decode(""), false);
        }

        @Override
        public final void onSuspended() {
            if (!VideoBannerEngine.this.resumePending) {
                if (!(VideoBannerEngine.this.videoView == null || VideoBannerEngine.this.videoView.getListener() == null)) {
                    VideoBannerEngine.this.videoView.getListener().onSuspenseBanner(VideoBannerEngine.this.videoView, VideoBannerEngine.this.bannerInfo);
                }
                VideoBannerEngine.this.resumePending = true;
            }
        }
    };
}
