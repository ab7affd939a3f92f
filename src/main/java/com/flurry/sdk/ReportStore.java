package com.flurry.sdk;

import android.util.Log;

/** Stores the report bytes handed to it as a ReportBlob, named in ReportIndex's index for its key (there is no upload). */
public class ReportStore {
    ReportIndex index;

    public final synchronized void store(byte[] report, String apiKey, String reportId) {
        ReportBlob blob = new ReportBlob(report);
        // The blob file is written before the index learns the name; reportId only names the write
        // in log messages.
        new ObjectFile<ReportBlob>(AnalyticsCore.getInstance().context.getFileStreamPath(ReportBlob.fileName(blob.name)), reportId, 1, version -> new ReportBlob.Serializer()).write(blob);
        // Built once from the first caller's key, then reused for every key.
        if (index == null) {
            index = new ReportIndex(apiKey);
        }
        index.add(blob, apiKey);
        AnalyticsLog.log(Log.INFO, "ReportStore", "report " + reportId + " stored as " + blob.name);
    }
}
