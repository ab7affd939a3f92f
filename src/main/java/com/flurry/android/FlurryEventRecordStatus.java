package com.flurry.android;

/** What recording an event came to. */
public enum FlurryEventRecordStatus {
    /**
     * Also returned for a missing name or missing parameters.
     */
    kFlurryEventFailed,
    kFlurryEventRecorded,
    kFlurryEventAnalyticsDisabled,
    kFlurryEventUniqueCountExceeded,
    kFlurryEventParamsCountExceeded,
    kFlurryEventLogCountExceeded
}
