package com.my.target.core.enums;

/**
 * The models a video (XML) response is parsed into: a container section of promo banners.
 */
public final class ModelType {
    /**
     * Aliases of SectionType names: VIDEO_SECTION is "container", VIDEO_BANNER is "promo".
     */
    public static final String VIDEO_SECTION = SectionType.CONTAINER;
    public static final String VIDEO_BANNER = SectionType.PROMO;
}
