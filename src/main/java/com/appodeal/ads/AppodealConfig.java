package com.appodeal.ads;

/** The video settings the VAST player takes: the longest video (seconds) and whether longer ones are refused. */
public class AppodealConfig {
    /**
     * Static: one setting for the whole process, shared by every unit.
     */
    public static int maxDuration;
    public static boolean disableLongVideo;
}
