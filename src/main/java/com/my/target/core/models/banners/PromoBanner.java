/*
 * Holds one video banner: its list of video files, its preview image, its texts, and its playback
 * and closing flags. Values come in through setters and go out unchanged. The one exception is
 * isMuted, which returns the inverse of the sound flag.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

import java.util.ArrayList;

/**
 * A video banner: its video files, preview image, duration and when it may be closed.
 */
public class PromoBanner extends Banner {
    /**
     * Starts empty, not null. setVideos stores the given list itself and getVideos returns it, so
     * edits made through either one reach this banner.
     */
    private ArrayList<VideoData> videos = new ArrayList<>();
    private ImageData previewImage;
    private String closeText, replayText, ctaText;
    /**
     * Every flag starts false. closeable and allowClose are two separate fields with separate
     * setters, so setting one leaves the other as it was.
     */
    private boolean replayAllowed, closeTimerDisabled, allowCloseDelayed, autoPlay, looped, showTitle, scrollable, soundOn, controlsVisible, closeable, allowClose;
    /**
     * All four floats start at 0, so a banner given no close delay returns 0 from
     * getAllowCloseDelay.
     */
    private float ratio, itemWidth, duration, allowCloseDelay;

    public PromoBanner(String id, String type) {
        super(id, type);
    }

    public final ArrayList<VideoData> getVideos() { return videos; }
    public final void setVideos(ArrayList<VideoData> videos) { this.videos = videos; }
    public final ImageData getPreviewImage() { return previewImage; }
    public final void setPreviewImage(ImageData previewImage) { this.previewImage = previewImage; }
    public final float getDuration() { return duration; }
    public final void setDuration(float duration) { this.duration = duration; }
    public final boolean isAllowClose() { return allowClose; }
    public final void setAllowClose(boolean allowClose) { this.allowClose = allowClose; }
    public final float getAllowCloseDelay() { return allowCloseDelay; }
    /**
     * Stored as given; a negative value is not rejected.
     */
    public final void setAllowCloseDelay(float allowCloseDelay) { this.allowCloseDelay = allowCloseDelay; }
    public final void setCloseText(String closeText) { this.closeText = closeText; }
    public final void setReplayText(String replayText) { this.replayText = replayText; }
    public final void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public final void setLooped(boolean looped) { this.looped = looped; }
    public final void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public final void setScrollable(boolean scrollable) { this.scrollable = scrollable; }
    public final void setSoundOn(boolean soundOn) { this.soundOn = soundOn; }
    public final void setControlsVisible(boolean controlsVisible) { this.controlsVisible = controlsVisible; }
    public final void setCloseable(boolean closeable) { this.closeable = closeable; }
    public final void setRatio(float ratio) { this.ratio = ratio; }
    public final void setItemWidth(float itemWidth) { this.itemWidth = itemWidth; }
    public final boolean isAutoPlay() { return autoPlay; }
    /**
     * Derived rather than stored: with soundOn at its default of false, isMuted returns true, and
     * after setSoundOn(true) it returns false.
     */
    public final boolean isMuted() { return !soundOn; }
    public final String getCtaText() { return ctaText; }
    public final boolean isReplayAllowed() { return replayAllowed; }
    /** Whether the close button waits for the video rather than for a timer. */
    public final boolean isCloseTimerDisabled() { return closeTimerDisabled; }
    /** Whether the close button shows only once the play position reaches the allow-close delay. */
    public final boolean isAllowCloseDelayed() { return allowCloseDelayed; }
}
