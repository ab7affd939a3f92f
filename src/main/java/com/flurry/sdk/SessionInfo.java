package com.flurry.sdk;

import java.util.List;
import java.util.Map;

/** What one session's report (SessionReport) holds; EventRecorder fills it. */
public class SessionInfo {
    String a;
    long b;
    long c;
    long d;
    Map<String, String> e;
    Long f;
    Long g;
    Long h;
    String i;
    String j;
    int k;
    int l;
    String m;
    String n;
    int o;
    byte p;
    Long q;
    Map<String, EventCount> r;
    List<RecordedEvent> s;
    boolean t;
    int u;
    List<ReportedError> v;
}
