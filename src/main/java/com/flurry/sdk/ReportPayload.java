/*
 * Builds the byte form of a whole report set in one pass. It writes the API key, version,
 * first-session flag, device id and two times, then the ids, values and launch-option maps, the
 * package name and the current time, and last the session reports. The field order is fixed by the
 * writes here, and any reader must follow it.
 */
package com.flurry.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The report set handed to the store: key, app and device ids, times, launch options and the session reports, as bytes. */
public class ReportPayload {
    public final byte[] bytes;

    public ReportPayload(String apiKey, String version, boolean firstSession, String deviceId, long startTime, long timestamp,
              List<SessionReport> reports, Map<String, String> ids, Map<String, String> values,
              Map<String, List<String>> launchOptions, String packageName, long now) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        SessionReport.writeValue(out, apiKey);
        SessionReport.writeValue(out, version);
        out.writeBoolean(firstSession);
        SessionReport.writeValue(out, deviceId);
        out.writeLong(startTime);
        out.writeLong(timestamp);
        // Maps go through writeValue as a size and then their entries; launchOptions values are
        // lists, so each list is written as its String.valueOf text.
        SessionReport.writeValue(out, ids);
        SessionReport.writeValue(out, values);
        SessionReport.writeValue(out, launchOptions);
        SessionReport.writeValue(out, packageName);
        out.writeLong(now);
        // Reports follow as a count, then each report's length and bytes, the same framing
        // SessionReport.Serializer uses.
        out.writeInt(reports.size());
        for (SessionReport report : reports) {
            out.writeInt(report.bytes.length);
            out.write(report.bytes);
        }
        this.bytes = bytes.toByteArray();
    }
}
