package com.flurry.sdk;

import java.util.List;

/** The reports of a legacy cache file (a), with its first-session flag (b) and start time (c). */
public class LegacyReports {
    final List<SessionReport> a;
    final boolean b;
    final long c;

    LegacyReports(List<SessionReport> reports, boolean firstSession, long startTime) {
        a = reports;
        b = firstSession;
        c = startTime;
    }
}
