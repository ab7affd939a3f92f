package com.flurry.sdk;

import android.content.Context;
import android.os.SystemClock;

/** The running session (c): its start (d), its start on the elapsed clock (e), its run time (f), and how many there were (h). */
public class SessionManager {
    private static final SessionManager a = new SessionManager();
    private static SessionRecord b;
    private static int g;

    public static SessionManager a() {
        return a;
    }

    /** Starts a session unless one runs, and tells the bus. */
    public final synchronized void a(Context context) {
        if (b != null) {
            return;
        }
        b = new SessionRecord(new AnalyticsSession());
        g++;
        EventBus.a().a(new SessionStateEvent(context, b.a, 1));
    }

    public static SessionRecord c() {
        return b;
    }

    public static long d() {
        return b == null ? 0L : b.b;
    }

    public static long e() {
        return b == null ? 0L : b.c;
    }

    public static long f() {
        return SystemClock.elapsedRealtime() - e();
    }

    public static int h() {
        return g;
    }
}
