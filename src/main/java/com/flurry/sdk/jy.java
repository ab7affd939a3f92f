package com.flurry.sdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's core: the application context (a), the API key (d), the event recorder (c) and one background thread (b). */
public class jy {
    private static jy e;
    public Context a;
    public String d;
    jh c;
    private final ExecutorService f = Executors.newSingleThreadExecutor();

    public static synchronized jy a() {
        return e;
    }

    public static synchronized void a(Context context, String apiKey) {
        if (e == null) {
            e = new jy();
        }
        e.a = context.getApplicationContext();
        e.d = apiKey;
        if (e.c == null) {
            e.c = new jh();
        }
    }

    public final void b(Runnable task) {
        f.execute(task);
    }
}
