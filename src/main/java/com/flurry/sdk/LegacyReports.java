package com.flurry.sdk;

import java.util.List;

/** The reports of a legacy cache file, with its first-session flag and start time. */
public class LegacyReports {
    final List<SessionReport> reports;
    final boolean firstSession;
    final long startTime;

    /**
     * Keeps the list it is given, in the order the reader built it.
     */
    LegacyReports(List<SessionReport> reports, boolean firstSession, long startTime) {
        this.reports = reports;
        this.firstSession = firstSession;
        this.startTime = startTime;
    }
}
