package com.flurry.sdk;

import java.util.Map;

/** The modules the recorder (EventRecorder) reports to: a and c are optional (none in these files), b stores the reports. */
public class AnalyticsModules {
    private static final AnalyticsModules d = new AnalyticsModules();
    e a;
    public final ReportStore b = new ReportStore();
    f c;

    public static AnalyticsModules a() {
        return d;
    }

    /** A module told of the session and its events. */
    public abstract static class e {
        public abstract void a(ReportValues values);

        public abstract void a(String eventName, Map<String, String> params);

        public abstract void a(long startTime);

        public abstract void b();

        public abstract void c();
    }

    /** A module told of the session's start, pause and end (c). */
    public abstract static class f {
        public boolean c;

        public abstract void a(boolean started);

        public abstract void c();
    }
}
