/*
 * Runs on the main thread, posted by VideoListener for an error from the video view: logs the what
 * and extra codes as an error and closes the ad, which reports it hidden once and finishes.
 */
package com.applovin.adview;

import decoder.StringDecoder;

class ReportVideoError implements Runnable {
    ReportVideoError(final VideoListener outer, final int what, final int extra) {
        this.videoListener = outer;
        this.what = what;
        this.extra = extra;
    }

    @Override
    public void run() {
        this.videoListener.activity.logger.e(StringDecoder.decode(""), StringDecoder.decode("") + this.what + StringDecoder.decode("") + this.extra + StringDecoder.decode(""));
        this.videoListener.activity.closeAd();
    }

    final VideoListener videoListener;
    final int what;
    final int extra;
}
