/*
 * Names a fullscreen banner kind that adds nothing to ImageBanner's fields.
 */
package com.my.target.core.models.banners;

/**
 * A fullscreen image banner.
 */
public final class FullscreenBanner extends ImageBanner {

    public FullscreenBanner(String id, String type) {
        super(id, type);
    }
}
