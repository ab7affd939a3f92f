/*
 * Reads a whole legacy cache file in one pass, following the file's field order. It returns the
 * flag, the start time and the reports together, or null when any read fails.
 */
package com.flurry.sdk;

import android.util.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads a legacy cache file: first-session flag, start time, then the reports (count, then each length first). */
public final class LegacyCacheReader {
    public static LegacyReports read(File file) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            boolean firstSession = in.readBoolean();
            long startTime = in.readLong();
            int count = in.readInt();
            // The reports sit back to back in one stream, so the count read just before decides
            // how many serializer reads follow.
            List<SessionReport> reports = new ArrayList<>(count);
            SessionReport.Serializer reader = new SessionReport.Serializer();
            for (int i = 0; i < count; i++) {
                reports.add(reader.read(in));
            }
            return new LegacyReports(reports, firstSession, startTime);
        } catch (IOException e) {
            // Any read failure, including a missing file or one that ends early, is logged and
            // gives null rather than a partial list.
            AnalyticsLog.log(Log.ERROR, "LegacyCacheReader", "legacy cache file unreadable", e);
            return null;
        } finally {
            AnalyticsUtils.closeQuietly(in);
        }
    }
}
