package com.my.target.core.models.banners;

/**
 * A banner of a web section (HTML).
 */
public final class WebBanner extends TeaserBanner {

    /**
     * Adds nothing to TeaserBanner. The class alone marks a web banner.
     */
    public WebBanner(String id, String type) {
        super(id, type);
    }
}
