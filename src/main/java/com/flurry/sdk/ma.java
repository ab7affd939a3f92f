package com.flurry.sdk;

/** A piece of work for the core's thread (jy.b). */
public abstract class ma implements Runnable {
    public abstract void a();

    @Override
    public final void run() {
        a();
    }
}
