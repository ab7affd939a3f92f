package com.flurry.sdk;

/** The bus event that the device ids (jl) are ready. */
public class jm extends kg {
    jm(String name) {
        super(name);
    }
}
