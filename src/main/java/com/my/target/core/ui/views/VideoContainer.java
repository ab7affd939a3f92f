/*
 * Wraps one VideoTextureView on black and turns its callbacks into a simpler set for its own
 * listener. play arms a timeout task that stops the player and reports onFailed, unless the view
 * first reports a start or an error. The first progress report after play goes on as onStarted
 * with the duration. A later report that repeats the previous position before the end goes on as
 * onSuspended.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.my.target.nativeads.models.VideoData;

/**
 * The player of an in-stream video banner: reports its start, progress, stalls and failures, and fails a video
 * that does not start within the connection timeout.
 */
public final class VideoContainer extends FrameLayout implements VideoTextureView.VideoListener {
    private final VideoTextureView videoView;
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            videoView.stop();
            if (listener != null) {
                listener.onFailed();
            }
        }
    };
    private VideoListener listener;
    private VideoData video;
    /**
     * Ten seconds unless setConnectionTimeoutSeconds changes it; a change takes effect on the next
     * play.
     */
    private long timeoutMs = 10000;
    private boolean started;
    private float lastPosition = -1;

    public VideoContainer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoTextureView(context);
        videoView.setVideoListener(this);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    public final void setConnectionTimeoutSeconds(int seconds) {
        // Multiplied as a long, so large second counts do not overflow int.
        this.timeoutMs = seconds * 1000L;
    }

    public final void play(VideoData video) {
        this.video = video;
        started = false;
        lastPosition = -1;
        // Clears any timeout from an earlier play, so only one is pending.
        removeCallbacks(timeoutTask);
        postDelayed(timeoutTask, timeoutMs);
        videoView.play(video, true);
    }

    public final boolean isPlaying() {
        return videoView.isPlaying();
    }

    public final boolean isPaused() {
        return videoView.isPaused();
    }

    public final void pause() {
        videoView.pause();
    }

    /**
     * Passes the same video, so the view resumes it if paused and prepared, or else loads it again
     * from the start, with no new timeout armed.
     */
    public final void resume() {
        videoView.play(video, true);
    }

    /** Stops the video; a released player leaves the container. */
    public final void stop(boolean release) {
        removeCallbacks(timeoutTask);
        videoView.stop();
        if (release) {
            removeView(videoView);
        }
    }

    @Override
    public final void onVideoStarted() {
        removeCallbacks(timeoutTask);
    }

    @Override
    public final void onProgressChanged(float position, float duration) {
        if (listener == null) {
            return;
        }
        if (!started) {
            started = true;
            listener.onStarted(duration);
        } else if (position == lastPosition && position < duration) {
            listener.onSuspended();
        }
        lastPosition = position;
        listener.onProgress(position, duration);
    }

    @Override
    public final void onError(String error) {
        removeCallbacks(timeoutTask);
        if (listener != null) {
            listener.onError(error);
        }
    }

    public interface VideoListener {
        void onStarted(float duration);

        void onProgress(float position, float duration);

        void onSuspended();

        void onFailed();

        void onError(String message);
    }
}
