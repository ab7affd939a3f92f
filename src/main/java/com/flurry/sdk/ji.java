package com.flurry.sdk;

import java.util.List;

/** The reports of a legacy cache file (a), with its first-session flag (b) and start time (c). */
public class ji {
    final List<jf> a;
    final boolean b;
    final long c;

    ji(List<jf> reports, boolean firstSession, long startTime) {
        a = reports;
        b = firstSession;
        c = startTime;
    }
}
