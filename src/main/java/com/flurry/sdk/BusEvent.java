package com.flurry.sdk;

/** An event on the bus (EventBus), posted under its name. */
public class BusEvent {
    /**
     * EventBus looks up subscribers by this key.
     */
    final String name;

    public BusEvent(String name) {
        this.name = name;
    }
}
