package com.flurry.sdk;

/** An event on the bus (EventBus), posted under its name (e). */
public class BusEvent {
    final String e;

    public BusEvent(String name) {
        e = name;
    }
}
