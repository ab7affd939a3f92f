package com.flurry.sdk;

/** One analytics session; its events (ll) name it. */
public class lk {
}
