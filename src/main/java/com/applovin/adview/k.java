package com.applovin.adview;

import android.media.MediaPlayer;

/** Hands an error of the prepared player to {@link l} on the main thread. */
class k implements MediaPlayer.OnErrorListener {
    k(final n outer) {
        this.a = outer;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        this.a.a.handler.post(new l(this, what, extra));
        return true;
    }

    final n a;
}
