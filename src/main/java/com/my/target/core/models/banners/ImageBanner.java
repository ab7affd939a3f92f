/*
 * Adds a chosen portrait image, a chosen landscape image, an icon and an age label to an
 * image-list banner; all four start null.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * An image banner with the portrait and landscape images picked for the screen.
 */
public class ImageBanner extends ImageListBanner {
    private ImageData portraitImage;
    private ImageData landscapeImage;
    private ImageData icon;
    private String ageRestrictions;

    public ImageBanner(String id, String type) {
        super(id, type);
    }

    /**
     * These two images are kept apart from the candidate lists in ImageListBanner, so setting one
     * leaves those lists unchanged.
     */
    public final ImageData getPortraitImage() { return portraitImage; }
    public final void setPortraitImage(ImageData image) { this.portraitImage = image; }
    public final ImageData getLandscapeImage() { return landscapeImage; }
    public final void setLandscapeImage(ImageData image) { this.landscapeImage = image; }
    public final ImageData getIcon() { return icon; }
    public final String getAgeRestrictions() { return ageRestrictions; }
    public final void setAgeRestrictions(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
}
