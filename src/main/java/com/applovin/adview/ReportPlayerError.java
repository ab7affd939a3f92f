/*
 * Runs on the main thread, posted by PlayerErrorListener: logs the player's what and extra codes
 * as an error, then closes the ad.
 */
package com.applovin.adview;

import decoder.StringDecoder;

class ReportPlayerError implements Runnable {
    ReportPlayerError(final PlayerErrorListener outer, final int what, final int extra) {
        this.errorListener = outer;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.errorListener.videoListener.activity.logger.e(StringDecoder.decode(""), StringDecoder.decode("") + this.what + StringDecoder.decode("") + this.extra + StringDecoder.decode(""));

        // closeAd returns at once when already finishing, so repeated errors report one hide.
        this.errorListener.videoListener.activity.closeAd();
    }

    final PlayerErrorListener errorListener;
    final int what;
    final int extra;
}
