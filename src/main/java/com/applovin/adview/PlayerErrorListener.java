package com.applovin.adview;

import android.media.MediaPlayer;

/** Hands an error of the prepared player to {@link ReportPlayerError} on the main thread. */
class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    PlayerErrorListener(final VideoListener outer) {
        this.videoListener = outer;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        // Posted so that the log and the close run on the main thread.
        this.videoListener.activity.handler.post(new ReportPlayerError(this, what, extra));
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }

    final VideoListener videoListener;
}
