package com.appodeal.ads;

/** States an event store can be in. */
public class StateValues {
    /**
     * Plain strings, stored and compared by their text.
     */
    public static final String DEFAULT = "default";
    public static final String FINAL = "final";
}
