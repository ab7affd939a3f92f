package com.my.target.core.models.banners;

/**
 * A banner of a standard section.
 */
public final class StandardBanner extends TeaserBanner {

    /**
     * Adds nothing to TeaserBanner. Only the class marks a standard banner.
     */
    public StandardBanner(String id, String type) {
        super(id, type);
    }
}
