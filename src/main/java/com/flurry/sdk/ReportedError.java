package com.flurry.sdk;

/** One reported error: id, time, error id, message, class and the throwable. */
public class ReportedError {
    final int id;
    final Long timestamp;
    final String errorId;
    final String message;
    final String errorClass;
    final Throwable throwable;

    /**
     * Keeps the values as given; timestamp is a boxed Long, so it can be null.
     */
    ReportedError(int id, Long timestamp, String errorId, String message, String errorClass, Throwable throwable) {
        this.id = id;
        this.timestamp = timestamp;
        this.errorId = errorId;
        this.message = message;
        this.errorClass = errorClass;
        this.throwable = throwable;
    }
}
