package com.appodeal.ads;

import android.view.Gravity;

/** The screen facts the view ads size themselves by. */
public class ViewAdSettings {
    public static boolean isTablet;
    /** Whether AdMob banners take the smart size, which follows the screen's height. */
    public static boolean smartBanners;

    public enum Placement {
        /**
         * BOTTOM also centres horizontally; CENTER centres on both axes.
         */
        BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL), CENTER(Gravity.CENTER);

        public final int gravity;

        Placement(int gravity) {
            this.gravity = gravity;
        }
    }

    /** The widest ad the screen takes, in dp. */
    public static float maxWidth() {
        // Reads Appodeal.context, which must be set before any view ad is sized.
        return AdUtils.getScreenWidthDp(Appodeal.context);
    }

    /** The tallest ad the screen takes, in dp. */
    public static float maxHeight() {
        return AdUtils.getScreenHeightDp(Appodeal.context);
    }
}
