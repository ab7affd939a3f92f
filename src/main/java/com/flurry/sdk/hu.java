package com.flurry.sdk;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads a legacy cache file: first-session flag, start time, then the reports (count, then each length first). */
public final class hu {
    public static ji a(File file) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            boolean firstSession = in.readBoolean();
            long startTime = in.readLong();
            int count = in.readInt();
            List<jf> reports = new ArrayList<>(count);
            jf.a reader = new jf.a();
            for (int i = 0; i < count; i++) {
                reports.add(reader.a(in));
            }
            return new ji(reports, firstSession, startTime);
        } catch (IOException e) {
            km.a(6, "hu", "legacy cache file unreadable", e);
            return null;
        } finally {
            ly.a(in);
        }
    }
}
