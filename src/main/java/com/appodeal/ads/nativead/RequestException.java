package com.appodeal.ads.nativead;

/** A native request that failed; it goes on the reply queue in place of a {@link NativeAdBundle}. */
public class RequestException extends RuntimeException {

    /**
     * Unchecked, so callers need not declare it.
     */
    public RequestException(String message) {
        super(message);
    }
}
