package com.flurry.sdk;

import android.os.SystemClock;

/** One session's record: the session, its start, its start on the elapsed clock and its length. */
public class SessionRecord {
    final AnalyticsSession session;
    /**
     * Wall-clock start in ms; it moves if the user changes the clock.
     */
    final long startTime = System.currentTimeMillis();
    /**
     * Same moment on the elapsed clock, which setting the clock does not change.
     */
    final long elapsedStart = SystemClock.elapsedRealtime();
    /**
     * 0 until a caller sets it.
     */
    long length;

    SessionRecord(AnalyticsSession session) {
        this.session = session;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final long getElapsedStart() {
        return elapsedStart;
    }

    public final long getLength() {
        return length;
    }
}
