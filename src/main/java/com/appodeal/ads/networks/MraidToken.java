package com.appodeal.ads.networks;

/** The token the MRAID server handed in its first answer; later requests send it back. */
public class MraidToken {
    /**
     * Null until set; one value shared by the whole process.
     */
    public static String token;
}
