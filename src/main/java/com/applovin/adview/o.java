package com.applovin.adview;

import decoder.StringDecoder;

class o implements Runnable {
    o(final n outer, final int first, final int second) {
        this.c = outer;
        this.a = first;
        this.b = second;
    }

    @Override
    public void run() {
        this.c.a.d.e(StringDecoder.decode(""), StringDecoder.decode("") + this.a + StringDecoder.decode("") + this.b + StringDecoder.decode(""));
        this.c.a.g();
    }

    final n c;
    final int a;
    final int b;
}
