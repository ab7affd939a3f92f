/*
 * Builds a fullscreen promo on black from two parts: a media frame (image, hidden video view,
 * centred play button, time text) and a text column (title, description, call-to-action button).
 * It hands both to the subclass's arrange, then adds sound and close buttons on top. setBanner
 * fills the texts and, for a banner with a promo part, picks its video and shows the play and
 * sound buttons. The owner drives playback with startVideo, pauseVideo, resumeVideo and stopVideo.
 * These keep the videoStarted and videoPaused flags that onClick reads to tell the owner whether a
 * tap means play, resume or pause.
 */
package com.my.target.core.ui.views.fspromo;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PromoBanner;
import com.my.target.core.ui.views.VideoTextureView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.utils.VideoSelector;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;

/**
 * A fullscreen promo: the banner's image or video with play and sound buttons, its texts, the call-to-action
 * button and a close button that shows when the engine says so. Subclasses lay the media and the texts out.
 */
public abstract class FSPromoView extends FrameLayout implements View.OnClickListener {
    private final ImageView imageView;
    private final VideoTextureView videoView;
    private final IconButton playButton;
    private final IconButton closeButton;
    private final IconButton soundButton;
    private final TextView titleView;
    private final TextView descriptionView;
    private final TextView timeView;
    private final Button ctaButton;
    private OnVideoClickListener videoClickListener;
    private VideoData video;
    /**
     * Together with videoPaused, decides what a play-button tap means.
     */
    private boolean videoStarted;
    private boolean videoPaused;

    protected FSPromoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        FrameLayout media = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        media.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView = new VideoTextureView(context);
        // Hidden until startVideo; the image shows in its place.
        videoView.setVisibility(GONE);
        media.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playButton = new IconButton(context, IconButton.PLAY);
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(this);
        media.addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        media.addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.LTGRAY);
        ctaButton = new Button(context);
        texts.addView(titleView);
        texts.addView(descriptionView);
        texts.addView(ctaButton);
        // Called from this constructor before any subclass field is set, so arrange may rely only
        // on its arguments and this class's state.
        arrange(media, texts);

        // Added after arrange, so both buttons are drawn over whatever the subclass laid out.
        soundButton = new IconButton(context, IconButton.SOUND_ON);
        soundButton.setVisibility(GONE);
        addView(soundButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        closeButton = new IconButton(context, IconButton.CLOSE);
        // Hidden until showCloseButton.
        closeButton.setVisibility(GONE);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Adds the media (image, video, play button) and the texts (title, description, button) to the view. */
    protected abstract void arrange(View media, View texts);

    public final void setBanner(NativeBanner banner) {
        titleView.setText(banner.getTitle());
        descriptionView.setText(banner.getDescription());
        ctaButton.setText(banner.getCtaText());
        ImageData image = banner.getImage();
        PromoBanner promo = banner.getPromoBanner();
        if (promo != null) {
            // Takes the promo video that VideoSelector finds closest to 360.
            video = VideoSelector.selectClosestVideo(promo.getVideos(), 360);
            // A preview image replaces the banner's image as the still shown before play.
            if (promo.getPreviewImage() != null) {
                image = promo.getPreviewImage();
            }
            playButton.setVisibility(VISIBLE);
            soundButton.setVisibility(VISIBLE);
        }
        // With no image the view is cleared.
        imageView.setImageBitmap(image != null ? image.getData() : null);
    }

    public final void setCloseListener(OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public final void setOnCTAClickListener(OnClickListener listener) {
        ctaButton.setOnClickListener(listener);
    }

    public final void setOnVideoClickListener(OnVideoClickListener listener) {
        this.videoClickListener = listener;
    }

    public final void setVideoListener(VideoTextureView.VideoListener listener) {
        videoView.setVideoListener(listener);
    }

    public final void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    /** The sound button, or null without a video. */
    public final IconButton getSoundButton() {
        // Null when setBanner chose no video.
        return video != null ? soundButton : null;
    }

    /** 0 mutes the video, 1 lowers its volume, 2 gives it its sound. */
    public final void setSoundState(int state) {
        // Any state other than 0 or 1, for example 2 or -1, unmutes.
        if (state == 0) {
            videoView.mute();
        } else if (state == 1) {
            videoView.lowerVolume();
        } else {
            videoView.unmute();
        }
    }

    public final void setHasAudio(boolean hasAudio) {
        soundButton.setColor(hasAudio ? IconButton.SOUND_ON : IconButton.SOUND_OFF);
    }

    public final void startVideo() {
        videoStarted = true;
        videoPaused = false;
        // INVISIBLE rather than GONE keeps the image's place in the layout.
        imageView.setVisibility(INVISIBLE);
        playButton.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
        videoView.play(video, true);
    }

    public final void pauseVideo() {
        videoPaused = true;
        videoView.pause();
        playButton.setVisibility(VISIBLE);
    }

    public final void resumeVideo() {
        videoPaused = false;
        playButton.setVisibility(GONE);
        // Same video object, so a paused and prepared player goes on where it stopped.
        videoView.play(video, true);
    }

    /**
     * Releases the player and shows the still again. With showReplay the play button stays up, and
     * a tap on it then asks for play, since videoStarted is false.
     */
    public final void stopVideo(boolean showReplay) {
        videoStarted = false;
        videoPaused = false;
        videoView.stop();
        videoView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        playButton.setVisibility(showReplay ? VISIBLE : GONE);
    }

    public final boolean isVideoStarted() {
        return videoStarted;
    }

    public final boolean isVideoPaused() {
        return videoPaused;
    }

    /** Shows the seconds left. */
    public final void setTimeChanged(float position, float duration) {
        // Rounded up: duration 15 and position 14.2 show 1, and 0 shows only at the end.
        timeView.setText(String.valueOf((int) Math.ceil(duration - position)));
    }

    public final void onVideoCompleted() {
        timeView.setText(null);
    }

    @Override
    public final void onClick(View v) {
        if (videoClickListener == null) {
            return;
        }
        // Before any start or after stopVideo a tap means play, a paused video means resume, and
        // otherwise the tap means pause.
        if (!videoStarted) {
            videoClickListener.onPlayClick();
        } else if (videoPaused) {
            videoClickListener.onResumeClick();
        } else {
            videoClickListener.onPauseClick();
        }
    }

    public interface OnVideoClickListener {
        void onPlayClick();

        void onPauseClick();

        void onResumeClick();
    }
}
