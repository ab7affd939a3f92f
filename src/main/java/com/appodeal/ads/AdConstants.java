package com.appodeal.ads;

/** The video ads' shared constants: how an ad is shown, the state of a network's ad, and the skip setting. */
public class AdConstants {

    /** How a fullscreen video shows: a plain video or a rewarded one. */
    public enum ShowOptions { DEFAULT, REWARDED }

    /** Whether a network has an ad to play: not known yet, available, or unavailable. */
    public enum ShowState { PENDING, AVAILABLE, UNAVAILABLE }

    /** Set when every video may be skipped. */
    public static boolean skippable;

    public static boolean isSkippable() {
        return skippable;
    }
}
