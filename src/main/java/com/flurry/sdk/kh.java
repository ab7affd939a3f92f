package com.flurry.sdk;

/** A subscriber on the bus (ki) for events of type T. */
public interface kh<T extends kg> {
    void a(kg event);
}
