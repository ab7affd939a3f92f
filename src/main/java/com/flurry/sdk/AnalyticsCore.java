/*
 * Holds the library's process-wide state in one lazily made instance. init creates it, stores the
 * application context and API key, and makes the event recorder once. post runs tasks one at a
 * time, in the order they were posted, on one background thread, and getInstance returns null
 * until init has run.
 */
package com.flurry.sdk;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The library's core: the application context, the API key, the event recorder and one background thread. */
public class AnalyticsCore {
    private static AnalyticsCore instance;
    public Context context;
    public String apiKey;
    EventRecorder recorder;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized AnalyticsCore getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, String apiKey) {
        if (instance == null) {
            instance = new AnalyticsCore();
        }
        // Repeated init calls keep the same instance and recorder but replace the stored context
        // and key.
        instance.context = context.getApplicationContext();
        instance.apiKey = apiKey;
        if (instance.recorder == null) {
            instance.recorder = new EventRecorder();
        }
    }

    public final void post(Runnable task) {
        executor.execute(task);
    }
}
