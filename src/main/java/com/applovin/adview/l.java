package com.applovin.adview;

import decoder.StringDecoder;

class l implements Runnable {
    l(final k outer, final int first, final int second) {
        this.c = outer;
        this.a = first;
        this.b = second;
    }

    @Override
    public void run() {
        this.c.a.a.d.e(StringDecoder.decode(""), StringDecoder.decode("") + this.a + StringDecoder.decode("") + this.b + StringDecoder.decode(""));

        this.c.a.a.g();
    }

    final k c;
    final int a;
    final int b;
}
