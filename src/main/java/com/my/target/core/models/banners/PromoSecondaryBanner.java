package com.my.target.core.models.banners;

/**
 * The second kind of banner of a promo section.
 */
public final class PromoSecondaryBanner extends TeaserBanner {

    /**
     * Adds nothing to TeaserBanner. The class alone tells this kind apart.
     */
    public PromoSecondaryBanner(String id, String type) {
        super(id, type);
    }
}
