package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

/** Values a module (AnalyticsModules.a) adds to the report (a). */
public class ReportValues {
    private final Map<String, String> b = new HashMap<>();

    public final synchronized Map<String, String> a() {
        return new HashMap<>(b);
    }
}
