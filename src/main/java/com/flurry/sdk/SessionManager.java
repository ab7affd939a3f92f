package com.flurry.sdk;

import android.content.Context;
import android.os.SystemClock;

/** The running session: its start, its start on the elapsed clock, its run time, and how many there were. */
public class SessionManager {
    private static final SessionManager instance = new SessionManager();
    private static SessionRecord current;
    private static int count;

    public static SessionManager getInstance() {
        return instance;
    }

    /** Starts a session unless one runs, and tells the bus. */
    public final synchronized void startSession(Context context) {
        // A start while a session runs is ignored: no new record, no count, no event.
        if (current != null) {
            return;
        }
        current = new SessionRecord(new AnalyticsSession());
        // Counts sessions started since the class loaded, from 0.
        count++;
        EventBus.getInstance().post(new SessionStateEvent(context, current.session, 1));
    }

    public static SessionRecord getCurrent() {
        return current;
    }

    /**
     * 0 when no session runs.
     */
    public static long getStartTime() {
        return current == null ? 0L : current.startTime;
    }

    public static long getElapsedStart() {
        return current == null ? 0L : current.elapsedStart;
    }

    /**
     * Measured on the elapsed clock; with no session the start is 0, so this is the time since
     * boot.
     */
    public static long getRunTime() {
        return SystemClock.elapsedRealtime() - getElapsedStart();
    }

    public static int getSessionCount() {
        return count;
    }
}
