package com.flurry.sdk;

import java.util.HashMap;
import java.util.Map;

/** Values a module (AnalyticsModules.eventModule) adds to the report (getValues). */
public class ReportValues {
    private final Map<String, String> values = new HashMap<>();

    public final synchronized Map<String, String> getValues() {
        // Returns a copy, so callers cannot change the stored values.
        return new HashMap<>(values);
    }
}
