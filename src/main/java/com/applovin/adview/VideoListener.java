package com.applovin.adview;

import android.media.MediaPlayer;

/** Listens to the video of a video ad: once prepared it starts the playback report and hands errors to {@link PlayerErrorListener}. */
class VideoListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    VideoListener(final AppLovinInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Stored so that the mute control can set the volume.
        this.activity.player = player;
        // From here on, the player's errors go to PlayerErrorListener instead of this listener.
        player.setOnErrorListener(new PlayerErrorListener(this));
        if (this.activity.dialog.videoPlaybackListener != null) {
            this.activity.dialog.videoPlaybackListener.videoPlaybackBegan(this.activity.dialog.ad);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        this.activity.handler.post(new ReportVideoError(this, what, extra));
        // Handled, so no completion callback follows. The close runs on the main thread.
        return true;
    }

    final AppLovinInterstitialActivity activity;
}
