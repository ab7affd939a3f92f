package com.flurry.sdk;

/** A piece of work for the core's thread (AnalyticsCore.post). */
public abstract class CoreTask implements Runnable {
    public abstract void a();

    @Override
    public final void run() {
        a();
    }
}
