package com.flurry.sdk;

/** An event on the bus (ki), posted under its name (e). */
public class kg {
    final String e;

    public kg(String name) {
        e = name;
    }
}
