package com.flurry.sdk;

/** Stores the report bytes handed to it as a kz blob, named in la's index for its key (there is no upload). */
public class je {
    la a;

    public final synchronized void b(byte[] report, String apiKey, String reportId) {
        kz blob = new kz(report);
        new kf<kz>(jy.a().a.getFileStreamPath(kz.a(blob.a)), reportId, 1, version -> new kz.a()).a(blob);
        if (a == null) {
            a = new la(apiKey);
        }
        a.a(blob, apiKey);
        km.a(4, "je", "report " + reportId + " stored as " + blob.a);
    }
}
