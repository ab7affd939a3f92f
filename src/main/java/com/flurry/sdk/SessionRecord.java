package com.flurry.sdk;

import android.os.SystemClock;

/** One session's record: the session, its start (b), its start on the elapsed clock (c) and its length (f). */
public class SessionRecord {
    final AnalyticsSession a;
    final long b = System.currentTimeMillis();
    final long c = SystemClock.elapsedRealtime();
    long f;

    SessionRecord(AnalyticsSession session) {
        a = session;
    }

    public final long d() {
        return b;
    }

    public final long e() {
        return c;
    }

    public final long f() {
        return f;
    }
}
