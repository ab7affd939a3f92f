package com.flurry.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A session's change of state on the bus: c is 1 for its start, 4 for its end (d then its run time). */
public class SessionStateEvent extends BusEvent {
    public final WeakReference<Context> a;
    public final AnalyticsSession b;
    public final int c;
    public long d;

    public SessionStateEvent(Context context, AnalyticsSession session, int state) {
        super(""); // the name EventRecorder subscribes under, which EventRecorder hides
        a = new WeakReference<>(context);
        b = session;
        c = state;
    }
}
