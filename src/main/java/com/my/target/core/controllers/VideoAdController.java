/*
 * Drives a video ad shown inside a MediaAdView, both as muted inline playback and in a fullscreen
 * VideoDialog with sound. A host attaches a view with setAdView and then calls play, suspend,
 * detach or destroyVideo. VideoTextureView calls back through the VideoListener methods, which
 * switch the ad view between poster, loading and playing looks and report progress and start
 * events to a PlaybackListener. The single VideoTextureView is shared by both modes: it is moved
 * between the ad view and the dialog, and the int state field and the dialogShown flag decide
 * which calls take effect. Audio focus is requested when the dialog path starts playback and
 * abandoned on pause, end and dismiss.
 */
package com.my.target.core.controllers;

import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.my.target.Tracer;
import com.my.target.core.models.banners.BannerAd;
import com.my.target.core.models.StatWithValue;
import com.my.target.core.models.Stat;
import com.my.target.core.ui.VideoDialog;
import com.my.target.core.ui.views.VideoTextureView;
import com.my.target.nativeads.models.VideoData;
import com.my.target.nativeads.views.MediaAdView;

import strings.StringDecoder;

import java.util.HashSet;

/**
 * Owns one video view at a time and keeps it consistent across inline and dialog playback; every
 * public entry point checks dialogShown first, so inline calls do not disturb a video currently
 * shown in the dialog.
 */
public final class VideoAdController
        implements VideoTextureView.VideoListener
{
    private View.OnClickListener clickListener;
    private VideoDialog dialog;
    /**
     * Filled once in the constructor and passed whole to the listener on every progress report;
     * notifyProgress sends nothing while it is empty.
     */
    private HashSet<StatWithValue> progressStats;
    private PlaybackListener listener;
    private VideoTextureView videoView;

    private MediaAdView adView;
    /**
     * Codes set in this class: 1 once play has been issued, 2 after a dialog pause or close, 3
     * after stop, end or error, 4 after a pause that keeps the frame; play only resumes from 0, 2
     * or 4.
     */
    private int state;
    /**
     * Starts from the promo banner; cleared when the video reaches its duration or the dialog is
     * dismissed while not playing, and restored on dismiss while still playing.
     */
    private boolean autoPlay;
    /**
     * True between showDialog and the dismiss callback; while set, detach and suspend leave the
     * video alone because the view belongs to the dialog.
     */
    private boolean dialogShown;
    private boolean skipProgress;
    /**
     * Reset each time play creates a new inline video view, so onStarted and the zero progress
     * report fire once per view.
     */
    private boolean impressionSent;

    /**
     * Taken from the banner, then toggled by the dialog sound button; decides mute or unmute when
     * the dialog opens and blocks unmuting or ducking on audio focus changes.
     */
    private boolean userMuted;

    private final BannerAd ad;
    private final VideoData videoData;

    public final void setClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    public final void setPlaybackListener(PlaybackListener playbackListener)
    {
        this.listener = playbackListener;
    }

    public final void play()
    {
        // Runs only with autoplay on, no dialog open, an attached view, and a state that is idle,
        // dialog-paused or frame-paused; a video already in state 1 or finished in state 3 is not
        // restarted here.
        if ((this.autoPlay) && (!this.dialogShown) && ((this.state == 0) || (this.state == 2) || (this.state == 4)) && (this.adView != null))
        {
            Tracer.d(new StringBuilder(StringDecoder.decode("")).append(this.state).append(StringDecoder.decode("")).append(this.videoData.getUrl()).toString());
            // The video view is created lazily and inserted at child index 0, so the ad view's
            // later children such as the image and buttons draw over it until showVideoSurface
            // hides them.
            if (this.videoView == null)
            {
                this.impressionSent = false;
                this.videoView = VideoTextureView.obtain(this, this.adView.getContext());
                this.videoView.setVideoListener(this);
                this.adView.addView(this.videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
            // Inline playback is always muted; sound is only turned on along the dialog path.
            muteVideo();

            this.videoView.play(this.videoData, false);
            this.state = 1;
        }
    }

    private void muteVideo()
    {
        if (this.videoView != null)
        {
            this.videoView.mute();
        }
    }

    @Override
    public final void onVolumeChanged(boolean hasSound)
    {
        if (this.dialog != null) {
            this.dialog.onVolumeChanged(hasSound);
        }
    }

    /**
     * Detaching first strips the previous view of its click listener and video, then the new view
     * gets the loading look for autoplay ads or the poster look otherwise. The click listener must
     * be set before this call, because it is only wired up here.
     */
    public final void setAdView(MediaAdView mediaAdView) {
        detach();
        this.adView = mediaAdView;

        if (!this.dialogShown)
        {
            if (this.autoPlay)
            {
                onVideoLoading();
            }
            else
            {
                onVideoEnded();
            }
        }
        if (this.clickListener != null)
        {
            mediaAdView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    // A tap on the inline view opens the fullscreen dialog rather than calling the
                    // host listener directly.
                    VideoAdController.this.showDialog();
                }

            });
        }
    }

    public final void detach()
    {
        Tracer.d(new StringBuilder(StringDecoder.decode("")).append(this).toString());
        // Skipped while the dialog is open, since the video view then lives in the dialog and must
        // survive the inline view going away.
        if ((!this.dialogShown) && (this.adView != null))
        {
            suspend();

            if (this.videoView != null)
            {
                destroyVideo();
            }

            this.adView.setOnClickListener(null);
            this.adView = null;
        }
    }

    /**
     * Unhooks the listener before removing the view so no late callback reaches this controller,
     * restores the poster, and hands the shared texture view back through release.
     */
    public final void destroyVideo()
    {
        Tracer.d(new StringBuilder(StringDecoder.decode("")).append(this).toString());
        if (this.videoView != null)
        {
            this.videoView.setVideoListener(null);

            if (this.videoView.getParent() != null)
            {
                ((ViewGroup)this.videoView.getParent()).removeView(this.videoView);
            }
        }
        onVideoEnded();
        this.videoView = null;
        VideoTextureView.release(this);
    }

    /**
     * Autoplay videos are paused in place (state 4) so play can resume them; non-autoplay videos
     * are stopped and marked ended (state 3).
     */
    public final void suspend()
    {
        if (!this.dialogShown)
        {
            if (this.state == 1)
            {
                if (this.autoPlay)
                {
                    Tracer.d(new StringBuilder(StringDecoder.decode("")).append(this.state).append(StringDecoder.decode("")).append(this).toString());
                    this.state = 2;
                    if (this.videoView != null)
                    {
                        this.videoView.pause();
                        this.state = 4;
                    }
                }
                else
                {
                    onVideoEnded();
                    this.state = 3;
                    if (this.videoView != null) {
                        this.videoView.stop();
                    }
                }

            }
            else if (this.state != 4) {
                onVideoEnded();
            }
        }
    }

    /**
     * Restores the banner image and play button; audio focus is abandoned using the ad view's
     * context, or the dialog's when no ad view is attached.
     */
    @Override
    public final void onVideoEnded()
    {
        Context context = null;
        if (this.adView != null)
        {
            if (this.ad.getImage() != null)
            {
                this.adView.getImageView().setImageBitmap(this.ad.getImage().getData());
            }
            this.adView.getImageView().setVisibility(View.VISIBLE);
            this.adView.getPlayButtonView().setVisibility(View.VISIBLE);
            this.adView.getProgressBarView().setVisibility(View.GONE);
            context = this.adView.getContext();
        }
        if ((this.dialogShown) && (this.dialog != null))
        {
            this.dialog.showEnded();

            if (context == null) {
                context = this.dialog.getContext();
            }
        }

        if (context != null) {
            abandonAudioFocus(context);
        }
    }

    public final void showVideoSurface()
    {
        this.adView.getImageView().setVisibility(View.INVISIBLE);
        this.adView.getProgressBarView().setVisibility(View.GONE);
        this.adView.getPlayButtonView().setVisibility(View.GONE);

        if (this.dialogShown && this.dialog != null)
        {
            this.dialog.showPlaying();
        }
    }

    private void abandonAudioFocus(Context context)
    {
        ((AudioManager)context.getSystemService(StringDecoder.decode("")))
                .abandonAudioFocus(this.audioFocusListener);
    }

    /**
     * Prefers the video's last frame over the banner image so the paused view matches where
     * playback stopped.
     */
    @Override
    public final void onVideoPaused()
    {
        Context context = null;
        if (this.adView != null)
        {
            if ((this.videoView != null) && (this.videoView.getLastFrame() != null))
            {
                this.adView.getImageView().setImageBitmap(this.videoView.getLastFrame());
            }
            else if (this.ad.getImage() != null)
            {
                this.adView.getImageView().setImageBitmap(this.ad.getImage().getData());
            }

            this.adView.getImageView().setVisibility(View.VISIBLE);
            this.adView.getPlayButtonView().setVisibility(View.VISIBLE);
            this.adView.getProgressBarView().setVisibility(View.GONE);
            context = this.adView.getContext();
        }
        if ((this.dialogShown) && (this.dialog != null))
        {
            this.dialog.showPaused();

            if (context == null) {
                context = this.dialog.getContext();
            }
        }
        if (context != null) {
            abandonAudioFocus(context);
        }
    }

    @Override
    public final void onVideoLoading()
    {
        // Assumes an attached ad view; callers reach this from setAdView or from startVideo after
        // its own ad view check.
        this.adView.getProgressBarView().setVisibility(View.VISIBLE);
        this.adView.getPlayButtonView().setVisibility(View.GONE);
        if (this.dialogShown && this.dialog != null)
        {
            this.dialog.showLoading();
        }
    }

    /**
     * Each progress tick shows the video surface, fires onStarted once, then checks the position
     * against the promo banner's duration instead of the player's.
     */
    @Override
    public final void onProgressChanged(float currentPosition, float duration)
    {
        while (true)
        {
            showVideoSurface();

            if ((!this.impressionSent) && (this.listener != null))
            {
                this.listener.onStarted();
                this.impressionSent = true;
                // The first tick also reports progress 0 so zero-offset stats can fire before any
                // real position arrives.
                notifyProgress(0.0F);
            }

            if ((this.skipProgress) && (currentPosition != duration)) {
                this.skipProgress = false;
            }

            if (this.ad.getPromoBanner() != null)
            {
                duration = this.ad.getPromoBanner().getDuration();
                if (this.dialog != null) {
                    this.dialog.setProgress(currentPosition, duration);
                }
            }
            else
            {
                // Without a promo banner the duration is 0, so any positive position is clamped to
                // 0 on the next pass and treated as the end.
                duration = 0.0F;
            }

            // Example with a banner duration of 30: position 12 reports 12 and returns; position
            // 30 reports 30 and stops the video with state 3 and autoplay off; position 31.5 fails
            // this test and loops once as 30.
            if (currentPosition <= duration)
            {
                if (currentPosition != 0.0F)
                {
                    notifyProgress(currentPosition);
                }
                if (currentPosition == duration)
                {
                    onVideoEnded();
                    this.state = 3;
                    // Clearing autoplay keeps a later play call from restarting a finished video
                    // inline.
                    this.autoPlay = false;
                    if (this.videoView != null)
                    {
                        this.videoView.stop();
                    }
                }
                return;
            }
            // position past the banner's duration: clamp it and handle it as the end
            currentPosition = duration;
        }
    }

    @Override
    public final void onError(String error)
    {
        // The state is set before onVideoEnded so a later play call does not restart a failed
        // video.
        this.state = 3;
        onVideoEnded();
    }

    /**
     * Stats are sent whole together with the position; choosing which ones apply is left to the
     * listener.
     */
    private void notifyProgress(float progress)
    {
        if ((!this.progressStats.isEmpty()) && (this.listener != null)) {
            this.listener.onProgress(progress, this.progressStats);
        }
    }

    private void lowerVolumeOnFocusLoss()
    {
        if (this.videoView != null)
        {
            Tracer.d(StringDecoder.decode(""));
            // A user who muted the video keeps silence; otherwise the volume is only lowered while
            // another app holds transient focus.
            if (!this.userMuted) {
                this.videoView.lowerVolume();
            }
        }
    }

    /**
     * Only acts while the dialog is showing; inline pauses go through suspend instead.
     */
    private void pauseInDialog()
    {
        if ((this.dialogShown) && (this.dialog != null))
        {
            this.state = 2;
            if (this.videoView != null) {
                this.videoView.pause();
            }

            onVideoPaused();
        }
    }

    private void unmuteVideo()
    {
        if (this.videoView != null) {
            this.videoView.unmute();
        }
    }

    private void showDialog()
    {
        if (this.adView != null)
        {
            // Without video data, a tap just forwards to the host click listener instead of
            // opening a dialog.
            if ((this.videoData == null) && (this.clickListener != null))
            {
                this.clickListener.onClick(this.adView);
            }
            else
            {
                this.dialogShown = true;

                Context context = this.adView.getContext();

                VideoDialog videoDialog = new VideoDialog(context);
                videoDialog.setBanner(this.ad, this.videoData);
                videoDialog.setListener(this.dialogListener);
                videoDialog.setOnDismissListener(this.dismissListener);

                if (this.videoView == null) {
                    this.videoView = VideoTextureView.obtain(this, context);
                }
                this.videoView.setVideoListener(this);
                // Focus is requested before playback so the focus listener can duck or pause the
                // dialog video.
                requestAudioFocus(context);

                // A running inline video is paused before being moved so it does not keep playing
                // while it changes parent.
                if (this.state == 1)
                {
                    this.state = 4;
                    this.videoView.pause();
                }
                // An Android view can have only one parent, so the texture view must leave the ad
                // view before the dialog can add it.
                ViewGroup videoContainer = (ViewGroup)this.videoView.getParent();

                if (videoContainer != null) {
                    videoContainer.removeView(this.videoView);
                }
                videoDialog.setVideoView(this.videoView);
                this.dialog = videoDialog;

                this.dialog.getSoundButton().setOnClickListener(this.soundClickListener);

                // The inline video was muted; the dialog applies the user's choice instead.
                if (this.userMuted)
                {
                    muteVideo();
                }
                else
                {
                    unmuteVideo();
                }
                this.dialog.show();

                if (this.listener != null) {
                    this.listener.onDialogShown();
                }

                if (this.videoView != null)
                {
                    // Playback restarts in dialog mode right after show, leaving state 1 for the
                    // dismiss handler to read.
                    this.videoView.play(this.videoData, true);
                    this.state = 1;
                }
            }
        }
    }

    /**
     * Asks for transient music-stream focus, so other audio is expected to resume after
     * abandonAudioFocus.
     */
    private void requestAudioFocus(Context context)
    {
        ((AudioManager)context.getSystemService(StringDecoder.decode("")))
                .requestAudioFocus(this.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public VideoAdController(BannerAd bannerAd, VideoData videoData)
    {
        this.ad = bannerAd;
        this.videoData = videoData;
        // The banner must carry a promo banner; its flags seed autoplay and mute, and its stat
        // list seeds the progress stats.
        this.autoPlay = bannerAd.getPromoBanner().isAutoPlay();
        this.userMuted = bannerAd.getPromoBanner().isMuted();
        this.progressStats = new HashSet();
        for (Stat stat : bannerAd.getPromoBanner().getStats()) {
            // Only stats of the decoded type that are also StatWithValue instances are kept;
            // others are ignored.
            if (StringDecoder.decode("").equals(stat.getType())) {
                if ((StatWithValue.class.isAssignableFrom(stat.getClass()))) {
                    this.progressStats.add((StatWithValue)stat);
                }
            }
        }
    }

    /**
     * Toggles mute on the dialog's sound button and reports unmute as onPlay and mute as onPause;
     * taps before a video view exists do nothing.
     */
    private final View.OnClickListener soundClickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View view)
        {
            if (VideoAdController.this.videoView != null)
            {
                if (VideoAdController.this.videoView.isMuted())
                {
                    VideoAdController.this.videoView.unmute();
                    if (VideoAdController.this.listener != null)
                    {
                        VideoAdController.this.listener.onPlay();
                    }
                    VideoAdController.this.userMuted = false;
                }
                else
                {
                    VideoAdController.this.videoView.mute();
                    if (VideoAdController.this.listener != null) {
                        VideoAdController.this.listener.onPause();
                    }
                    VideoAdController.this.userMuted = true;
                }
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        @Override
        public final void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    // Sound comes back on focus gain only for a dialog video the user has not
                    // muted; inline video stays muted.
                    if (VideoAdController.this.dialogShown && !VideoAdController.this.userMuted)
                    {
                        Tracer.d(StringDecoder.decode(""));
                        VideoAdController.this.unmuteVideo();
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Full or transient loss pauses only a dialog video; inline playback is
                    // already silent.
                    VideoAdController.this.pauseInDialog();
                    Tracer.d(StringDecoder.decode(""));
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    VideoAdController.this.lowerVolumeOnFocusLoss();
                    break;
            }
        }

    };

    /**
     * Returns the video to the inline view, muted, and picks autoplay and the view look from the
     * state the dialog left behind.
     */
    private final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener()
    {
        @Override
        public final void onDismiss(DialogInterface dialogInterface)
        {
            Tracer.d(StringDecoder.decode(""));

            if (VideoAdController.this.dialog != null)
            {
                VideoAdController.this.abandonAudioFocus(VideoAdController.this.dialog.getContext());
            }
            VideoAdController.this.dialogShown = false;
            VideoAdController.this.muteVideo();

            if (VideoAdController.this.videoView != null)
            {
                ViewGroup parent = (ViewGroup)VideoAdController.this.videoView.getParent();
                // The view is moved back only if it sits somewhere other than the ad view, and
                // again at index 0 so the overlay children stay on top.
                if ((parent != null) && (parent != VideoAdController.this.adView))
                {
                    parent.removeView(VideoAdController.this.videoView);
                    VideoAdController.this.adView.addView(VideoAdController.this.videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                // A video still playing keeps running inline, with autoplay restored from the
                // banner and the view put in its waiting state; an ended video shows the poster;
                // any other state turns autoplay off so play will not resume it.
                if (VideoAdController.this.state == 1)
                {
                    VideoAdController.this.showVideoSurface();

                    if (VideoAdController.this.ad.getPromoBanner().isAutoPlay())
                    {
                        VideoAdController.this.autoPlay = true;
                    }
                    VideoAdController.this.videoView.setWaitingState();
                }
                else if (VideoAdController.this.state == 3)
                {
                    VideoAdController.this.autoPlay = false;
                    VideoAdController.this.onVideoEnded();
                    VideoAdController.this.videoView.stop();
                }
                else
                {
                    VideoAdController.this.autoPlay = false;
                }
            }

            if (VideoAdController.this.listener != null) {
                VideoAdController.this.listener.onDialogDismissed();
            }
            // Cleared last so the listener callback above and the focus release can still reach
            // the dialog.
            VideoAdController.this.dialog = null;
        }

    };

    /**
     * Handles the dialog's buttons; each one needs an attached ad view or an open dialog to reach
     * the video.
     */
    private final VideoDialog.Listener dialogListener = new VideoDialog.Listener()
    {
        @Override
        public final void startVideo()
        {
            if (VideoAdController.this.adView != null)
            {
                // State 1 is set before playback so a dismiss during loading still treats the
                // video as running.
                VideoAdController.this.state = 1;
                if (VideoAdController.this.videoView == null)
                {
                    VideoAdController.this.videoView = VideoTextureView.obtain(VideoAdController.this, VideoAdController.this.adView.getContext());
                }

                VideoAdController.this.requestAudioFocus(VideoAdController.this.adView.getContext());

                VideoAdController.this.videoView.play(VideoAdController.this.videoData, true);

                VideoAdController.this.onVideoLoading();

                if (VideoAdController.this.listener != null) {
                    VideoAdController.this.listener.onLoading();
                }
            }
        }

        // Relies on the dialog still being open, since it calls onReplay on it right after
        // startVideo.
        @Override
        public final void restartVideo()
        {
            startVideo();
            VideoAdController.this.dialog.onReplay();
        }

        @Override
        public final void onDialogClick(View view)
        {
            // A playing video is paused before the host click listener runs, so the ad click does
            // not talk over a running video.
            if (VideoAdController.this.state == 1) {
                VideoAdController.this.pauseInDialog();
            }
            if (VideoAdController.this.clickListener != null) {
                VideoAdController.this.clickListener.onClick(view);
            }
        }

        @Override
        public final void onDialogClosed()
        {
            VideoAdController.this.pauseInDialog();
            // State 2 is forced even when pauseInDialog did nothing, so the dismiss handler turns
            // autoplay off and play can resume the video later.
            VideoAdController.this.state = 2;
            if (VideoAdController.this.listener != null) {
                VideoAdController.this.listener.onStopped();
            }
        }
    };

    /**
     * Host callbacks for playback events; onPlay and onPause report the sound button's unmute and
     * mute, not the playback itself.
     */
    public static abstract interface PlaybackListener
    {
        public abstract void onStarted();
        public abstract void onProgress(float progress, HashSet<StatWithValue> stats);
        public abstract void onDialogShown();
        public abstract void onDialogDismissed();
        public abstract void onStopped();
        public abstract void onLoading();
        public abstract void onPlay();
        public abstract void onPause();

    }

}
