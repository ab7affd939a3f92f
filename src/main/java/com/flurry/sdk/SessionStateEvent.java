package com.flurry.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A session's change of state on the bus: state is 1 for its start, 4 for its end (runTime then its run time). */
public class SessionStateEvent extends BusEvent {
    /**
     * Weak so a held event does not keep the Context alive; get() may return null.
     */
    public final WeakReference<Context> context;
    public final AnalyticsSession session;
    public final int state;
    /**
     * Not final: filled in after construction.
     */
    public long runTime;

    public SessionStateEvent(Context context, AnalyticsSession session, int state) {
        super(""); // the name EventRecorder subscribes under, which EventRecorder hides
        this.context = new WeakReference<>(context);
        this.session = session;
        this.state = state;
    }
}
