/*
 * Holds one session's fields, which SessionReport's constructor writes in a fixed order.
 * eventCounts, events and errors must not be null there, because their sizes are read.
 */
package com.flurry.sdk;

import java.util.List;
import java.util.Map;

/** What one session's report (SessionReport) holds; EventRecorder fills it. */
public class SessionInfo {
    String versionName;
    long startTime;
    long runTime;
    long duration;
    Map<String, String> deviceProperties;
    Long recordStartTime;
    Long recordElapsedStart;
    Long recordLength;
    String locale;
    String timeZone;
    int previousSessions;
    int orientation;
    String m;
    String model;
    int o;
    byte p;
    Long q;
    Map<String, EventCount> eventCounts;
    List<RecordedEvent> events;
    boolean allEventsStored;
    int errorCount;
    List<ReportedError> errors;
}
