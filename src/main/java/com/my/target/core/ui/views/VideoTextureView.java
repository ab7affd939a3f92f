/*
 * Plays a VideoData through a MediaPlayer drawn on this TextureView and reports loading, start,
 * resume, progress, volume and errors to one listener. play either resumes a paused, prepared
 * player for the same video, or releases the old player and prepares a new one asynchronously.
 * onPrepared then starts playback unless pause came first. While playing, a task reposts itself
 * every 200 ms to report position and duration in seconds. A static map keeps one view per owner
 * through obtain and release, and the surface goes to whichever player exists when the texture
 * appears.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.my.target.nativeads.models.VideoData;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a banner's video file (or its URL when not downloaded) with a MediaPlayer on a texture and reports
 * the playback to its listener; one view per owner, so the video moves with its owner between screens.
 */
public final class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Keyed by owner object; an entry stays until release is called for that owner.
     */
    private static final Map<Object, VideoTextureView> views = new HashMap<>();
    private static final int PROGRESS_MS = 200;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                // MediaPlayer gives milliseconds and dividing by 1000f gives seconds, so 12400 ms
                // becomes 12.4.
                report(player.getCurrentPosition() / 1000f, player.getDuration() / 1000f);
                // Reposts only while playing, so a pause or the end stops the loop by itself.
                postDelayed(this, PROGRESS_MS);
            }
        }
    };
    private VideoListener listener;
    private MediaPlayer player;
    private Surface surface;
    private VideoData video;
    private boolean prepared;
    private boolean paused;
    private boolean muted;

    public VideoTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    /** The owner's view, made on first use. */
    public static VideoTextureView obtain(Object owner, Context context) {
        VideoTextureView view = views.get(owner);
        if (view == null) {
            view = new VideoTextureView(context);
            views.put(owner, view);
        }
        return view;
    }

    /** Stops the owner's view and forgets it. */
    public static void release(Object owner) {
        VideoTextureView view = views.remove(owner);
        if (view != null) {
            view.stop();
        }
    }

    public final void setVideoListener(VideoListener listener) {
        this.listener = listener;
    }

    /** Plays the video from its start, or goes on with it where it was paused. */
    public final void play(VideoData video, boolean sound) {
        // Resuming needs the very same VideoData object, compared by reference, and a prepared
        // player.
        if (player != null && prepared && paused && video == this.video) {
            paused = false;
            player.start();
            if (listener != null) {
                listener.onVideoResumed();
            }
            post(progressTask);
            return;
        }
        // Any other case starts over, releasing the old player before the new one is made.
        stop();
        this.video = video;
        paused = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // With no surface yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            player.setSurface(surface);
        }
        try {
            // Downloaded data is used before the URL.
            player.setDataSource(video.getData() != null ? video.getData() : video.getUrl());
            player.prepareAsync();
        } catch (Exception e) {
            // A bad source is reported as an unknown media error, and onVideoLoading is then
            // skipped.
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return;
        }
        if (listener != null) {
            listener.onVideoLoading();
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        prepared = true;
        // applyVolume does nothing before preparing, so the mute setting is applied here.
        applyVolume(muted ? 0f : 1f);
        // A pause during preparing leaves the player prepared but not started, and a later play
        // with the same video resumes it.
        if (!paused) {
            mp.start();
            if (listener != null) {
                listener.onVideoStarted();
            }
            post(progressTask);
        }
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        removeCallbacks(progressTask);
        // Reports the full duration as the position, so listeners see no time left.
        float duration = mp.getDuration() / 1000f;
        report(duration, duration);
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        removeCallbacks(progressTask);
        if (listener != null) {
            listener.onError("media error " + what + "/" + extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        return true;
    }

    private void report(float position, float duration) {
        if (listener != null) {
            listener.onProgressChanged(position, duration);
        }
    }

    public final void pause() {
        removeCallbacks(progressTask);
        // Set even before preparing, so onPrepared does not start playback.
        paused = true;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public final boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public final boolean isPaused() {
        return player != null && paused;
    }

    public final void stop() {
        removeCallbacks(progressTask);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        paused = false;
    }

    public final void mute() {
        muted = true;
        applyVolume(0f);
        if (listener != null) {
            listener.onVolumeChanged(false);
        }
    }

    public final void unmute() {
        muted = false;
        applyVolume(1f);
        if (listener != null) {
            listener.onVolumeChanged(true);
        }
    }

    public final boolean isMuted() {
        return muted;
    }

    /** Plays on at a low volume while another sound has the focus. */
    public final void lowerVolume() {
        // Leaves muted unchanged and tells the listener nothing.
        applyVolume(0.2f);
    }

    private void applyVolume(float volume) {
        if (player != null && prepared) {
            player.setVolume(volume, volume);
        }
    }

    /** The picture the video shows now, or null. */
    public final Bitmap getLastFrame() {
        // getBitmap needs an available texture; before that there is no frame.
        return isAvailable() ? getBitmap() : null;
    }

    /** Back in a view after another screen: shows loading until the next picture comes. */
    public final void setWaitingState() {
        if (listener != null) {
            listener.onVideoLoading();
        }
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface = null;
        // Returning true lets the TextureView release the texture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** What the playback tells; positions and durations are in seconds. */
    public interface VideoListener {
        default void onVideoLoading() {
        }

        default void onVideoStarted() {
        }

        default void onVideoPaused() {
        }

        default void onVideoResumed() {
        }

        default void onVideoEnded() {
        }

        default void onProgressChanged(float position, float duration) {
        }

        default void onVolumeChanged(boolean hasSound) {
        }

        default void onError(String error) {
        }
    }
}
