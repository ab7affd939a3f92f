package com.appodeal.ads.utils;

import android.content.SharedPreferences;

/** Counts the app's sessions and their time (in minutes) in the preferences it is given. */
public class SessionTracker {
    public static final String PREFERENCES = "sessions";
    private static final String COUNT = "count";
    private static final String TOTAL = "total";
    private static long sessionStartTime;
    private static long countedUntil;

    /** The app started: one more session. */
    public static void startSession(SharedPreferences preferences) {
        sessionStartTime = System.currentTimeMillis();
        // countedUntil marks how far minutes have been added to the total. It starts at the
        // session start.
        countedUntil = sessionStartTime;
        preferences.edit().putLong(COUNT, getSessionCount(preferences) + 1).apply();
    }

    /** The app stopped: the session's minutes so far are added to the total. */
    public static void endSession(SharedPreferences preferences) {
        long now = System.currentTimeMillis();
        // Only whole minutes count. 150 s adds 2 minutes and moves countedUntil by 120 s, so the
        // 30 s left over carry into the next end.
        long minutes = (now - countedUntil) / 60000;
        // sessionStartTime is 0 until startSession runs, so nothing is added before then.
        if (sessionStartTime > 0 && minutes > 0) {
            preferences.edit().putLong(TOTAL, getTotalSessionTime(preferences) + minutes).apply();
            countedUntil += minutes * 60000;
        }
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    public static long getSessionCount(SharedPreferences preferences) {
        return preferences.getLong(COUNT, 0);
    }

    public static long getTotalSessionTime(SharedPreferences preferences) {
        return preferences.getLong(TOTAL, 0);
    }
}
