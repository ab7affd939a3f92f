package com.flurry.sdk;

/** One analytics session; its events (SessionStateEvent) name it. */
public class AnalyticsSession {
}
