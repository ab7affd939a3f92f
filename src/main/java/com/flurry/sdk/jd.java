package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The report set handed to the store: key, app and device ids, times, launch options and the session reports, as bytes (a). */
public class jd {
    public final byte[] a;

    public jd(String apiKey, String version, boolean firstSession, String deviceId, long startTime, long timestamp,
              List<jf> reports, Map<String, String> ids, Map<String, String> values,
              Map<String, List<String>> launchOptions, String packageName, long now) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        jf.a(out, apiKey);
        jf.a(out, version);
        out.writeBoolean(firstSession);
        jf.a(out, deviceId);
        out.writeLong(startTime);
        out.writeLong(timestamp);
        jf.a(out, ids);
        jf.a(out, values);
        jf.a(out, launchOptions);
        jf.a(out, packageName);
        out.writeLong(now);
        out.writeInt(reports.size());
        for (jf report : reports) {
            out.writeInt(report.b.length);
            out.write(report.b);
        }
        a = bytes.toByteArray();
    }
}
