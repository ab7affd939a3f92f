package com.flurry.sdk;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A session's change of state on the bus: c is 1 for its start, 4 for its end (d then its run time). */
public class ll extends kg {
    public final WeakReference<Context> a;
    public final lk b;
    public final int c;
    public long d;

    public ll(Context context, lk session, int state) {
        super(""); // the name jh subscribes under, which jh hides
        a = new WeakReference<>(context);
        b = session;
        c = state;
    }
}
