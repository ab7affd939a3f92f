package com.my.target.core.enums;

/**
 * The kinds of section an ad response holds; a section's type is its name in the response.
 */
public final class SectionType {
    public static final String STANDARD = "standard";
    public static final String BANNER = "banner";
    public static final String WEB = "web";
    public static final String WEB_EXTENDED = "webExtended";
    public static final String FULLSCREEN = "fullscreen";
    public static final String PROMO = "promo";
    public static final String CAROUSEL = "carousel";
    public static final String GRID = "grid";
    public static final String GALLERY = "gallery";
    public static final String INTERSTITIAL = "interstitial";
    public static final String CONTAINER = "container";

    /**
     * fromString knows only the names listed here; a constant left out of this array is never
     * matched.
     */
    private static final String[] ALL = {STANDARD, BANNER, WEB, WEB_EXTENDED, FULLSCREEN, PROMO, CAROUSEL, GRID,
            GALLERY, INTERSTITIAL, CONTAINER};

    private final String name;

    private SectionType(String name) {
        this.name = name;
    }

    /** The known type of that name, or null. */
    public static SectionType fromString(String name) {
        // Exact, case-sensitive match: "Promo" or null gives null.
        for (String type : ALL) {
            if (type.equals(name)) {
                // A fresh object each call and no equals override, so compare types by toString(),
                // not by ==.
                return new SectionType(type);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
