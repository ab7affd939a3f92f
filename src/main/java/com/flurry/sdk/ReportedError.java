package com.flurry.sdk;

/** One reported error: id, time, error id (a), message, class and the throwable. */
public class ReportedError {
    final int b;
    final Long c;
    final String a;
    final String d;
    final String e;
    final Throwable f;

    ReportedError(int id, Long timestamp, String errorId, String message, String errorClass, Throwable throwable) {
        b = id;
        c = timestamp;
        a = errorId;
        d = message;
        e = errorClass;
        f = throwable;
    }
}
