package com.flurry.sdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's core: the application context (a), the API key (d), the event recorder (c) and one background thread (b). */
public class AnalyticsCore {
    private static AnalyticsCore e;
    public Context a;
    public String d;
    EventRecorder c;
    private final ExecutorService f = Executors.newSingleThreadExecutor();

    public static synchronized AnalyticsCore a() {
        return e;
    }

    public static synchronized void a(Context context, String apiKey) {
        if (e == null) {
            e = new AnalyticsCore();
        }
        e.a = context.getApplicationContext();
        e.d = apiKey;
        if (e.c == null) {
            e.c = new EventRecorder();
        }
    }

    public final void b(Runnable task) {
        f.execute(task);
    }
}
