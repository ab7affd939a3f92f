package com.flurry.sdk;

/** A piece of work for the core's thread (AnalyticsCore.post). */
public abstract class CoreTask implements Runnable {
    public abstract void runTask();

    /**
     * final so that every posted task goes through runTask.
     */
    @Override
    public final void run() {
        runTask();
    }
}
