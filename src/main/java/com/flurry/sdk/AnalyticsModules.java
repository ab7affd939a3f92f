package com.flurry.sdk;

import java.util.Map;

/** The modules the recorder (EventRecorder) reports to: eventModule and lifecycleModule are optional (none in these files), reportStore stores the reports. */
public class AnalyticsModules {
    /**
     * Created eagerly. The modules stay null until set, so every caller checks each one for null
     * before use.
     */
    private static final AnalyticsModules instance = new AnalyticsModules();
    EventModule eventModule;
    public final ReportStore reportStore = new ReportStore();
    LifecycleModule lifecycleModule;

    public static AnalyticsModules getInstance() {
        return instance;
    }

    /** A module told of the session and its events. */
    public abstract static class EventModule {
        public abstract void onSessionStart(ReportValues values);

        public abstract void onEvent(String eventName, Map<String, String> params);

        public abstract void onSessionPause(long startTime);

        public abstract void onSessionResume();

        public abstract void onSessionEnd();
    }

    /** A module told of the session's start, resume and end (ended). */
    public abstract static class LifecycleModule {
        /**
         * Set true on the core's thread when the recorder ends its session.
         */
        public boolean ended;

        public abstract void onSessionStart(boolean started);

        public abstract void onSessionResume();
    }
}
