package com.flurry.sdk;

/** Stores the report bytes handed to it as a ReportBlob blob, named in ReportIndex's index for its key (there is no upload). */
public class ReportStore {
    ReportIndex a;

    public final synchronized void b(byte[] report, String apiKey, String reportId) {
        ReportBlob blob = new ReportBlob(report);
        new ObjectFile<ReportBlob>(AnalyticsCore.a().a.getFileStreamPath(ReportBlob.a(blob.a)), reportId, 1, version -> new ReportBlob.a()).a(blob);
        if (a == null) {
            a = new ReportIndex(apiKey);
        }
        a.a(blob, apiKey);
        AnalyticsLog.a(4, "ReportStore", "report " + reportId + " stored as " + blob.a);
    }
}
