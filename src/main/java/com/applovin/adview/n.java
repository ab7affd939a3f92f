package com.applovin.adview;

import android.media.MediaPlayer;

/** Listens to the video of a video ad: once prepared it starts the playback report and hands errors to {@link k}. */
class n implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    n(final AppLovinInterstitialActivity activity) {
        this.a = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        this.a.player = player;
        player.setOnErrorListener(new k(this));
        if (this.a.dialog.videoPlaybackListener != null) {
            this.a.dialog.videoPlaybackListener.videoPlaybackBegan(this.a.dialog.ad);
        }
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        this.a.handler.post(new o(this, what, extra));
        return true;
    }

    final AppLovinInterstitialActivity a;
}
