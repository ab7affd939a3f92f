package com.flurry.sdk;

import java.util.concurrent.atomic.AtomicLong;

/** Ids for reports and blobs: increasing, starting from the clock. */
public final class ReportIds {
    private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

    public static long next() {
        // Atomic, so concurrent callers never share an id; the first id is one above the clock at
        // class load.
        return lastId.incrementAndGet();
    }
}
