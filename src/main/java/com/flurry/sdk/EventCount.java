package com.flurry.sdk;

/** How often an event name was recorded in the session. */
public class EventCount {
    /**
     * Starts at 1 when a name is first recorded and rises by one on each repeat.
     */
    int count;
}
