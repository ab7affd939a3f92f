/*
 * Shows a video full screen in a dialog on a black frame. The frame stacks the video slot, a
 * centred play button and spinner, and corner controls. The owner puts a VideoTextureView in with
 * setVideoView and sets a Listener. It then drives the overlay with showLoading, showPlaying,
 * showPaused and showEnded as playback changes, and the buttons only report back through the
 * Listener. The ended flag is set by showEnded and cleared by onReplay, and it decides whether the
 * play button asks for a restart or a plain start.
 */
package com.my.target.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.ui.views.VideoTextureView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.nativeads.models.VideoData;

/**
 * A native ad's video in full screen, with sound: sound, close and replay buttons, the time left and the
 * call-to-action button.
 */
public final class VideoDialog extends Dialog {
    private final FrameLayout videoFrame;
    private final IconButton soundButton;
    private final IconButton playButton;
    private final ProgressBar progressBar;
    private final TextView timeView;
    private final Button ctaButton;
    private Listener listener;
    /**
     * True from showEnded until onReplay, and picks restartVideo over startVideo when play is
     * tapped.
     */
    private boolean ended;

    public VideoDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // requestWindowFeature must run before setContentView below, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        videoFrame = new FrameLayout(context);
        // Added first, so each control added after it is drawn over the video.
        root.addView(videoFrame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playButton = new IconButton(context, IconButton.PLAY);
        // Hidden until showPaused or showEnded.
        playButton.setVisibility(View.GONE);
        root.addView(playButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        soundButton = new IconButton(context, IconButton.SOUND_ON);
        root.addView(soundButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        IconButton closeButton = new IconButton(context, IconButton.CLOSE);
        root.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        root.addView(timeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ctaButton = new Button(context);
        root.addView(ctaButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setContentView(root);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears of the close before the dialog goes away; with no listener
                // the dialog still dismisses.
                if (listener != null) {
                    listener.onDialogClosed();
                }
                dismiss();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // After the end the owner is asked to restart; otherwise startVideo is asked
                    // for.
                    if (ended) {
                        listener.restartVideo();
                    } else {
                        listener.startVideo();
                    }
                }
            }
        });
        ctaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogClick(v);
                }
            }
        });
    }

    public final void setBanner(BannerAd banner, VideoData video) {
        ctaButton.setText(banner.getCtaText());
    }

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public final void setVideoView(VideoTextureView videoView) {
        // Clears the slot first so it holds one video view; the view passed in must have no other
        // parent, since addView throws for a child that already has one.
        videoFrame.removeAllViews();
        videoFrame.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public final IconButton getSoundButton() {
        return soundButton;
    }

    public final void onVolumeChanged(boolean hasSound) {
        // Recolours rather than swapping icons, since IconButton tells its states apart by colour.
        soundButton.setColor(hasSound ? IconButton.SOUND_ON : IconButton.SOUND_OFF);
    }

    /**
     * Spinner while the video loads, with the play button hidden.
     */
    public final void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    public final void showPlaying() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    public final void showPaused() {
        progressBar.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    public final void showEnded() {
        // Set before showPaused, so a tap on the play button that then shows asks for a restart.
        ended = true;
        showPaused();
    }

    public final void onReplay() {
        ended = false;
    }

    /** Shows the seconds left. */
    public final void setProgress(float position, float duration) {
        // Rounds the remainder up, so a fraction of a second still counts: duration 30 and
        // position 12.4 leave 17.6, shown as 18, and at the end it shows 0.
        timeView.setText(String.valueOf((int) Math.ceil(duration - position)));
    }

    /**
     * What the dialog's buttons report to the owner, which does the playing.
     */
    public interface Listener {
        void startVideo();

        void restartVideo();

        void onDialogClick(View view);

        void onDialogClosed();
    }
}
