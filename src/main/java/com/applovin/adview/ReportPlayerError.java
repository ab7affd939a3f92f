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
        this.errorListener.videoListener.activity.d.e(StringDecoder.decode(""), StringDecoder.decode("") + this.what + StringDecoder.decode("") + this.extra + StringDecoder.decode(""));

        this.errorListener.videoListener.activity.g();
    }

    final PlayerErrorListener errorListener;
    final int what;
    final int extra;
}
