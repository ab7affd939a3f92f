/*
 * Stores the texts, rating, vote count, icon size, icon image and on-screen duration of a promo or
 * standard banner. Only the CTA text, the icon and the duration have getters.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of a promo or standard section: texts, rating and icon.
 */
public class TeaserBanner extends Banner {
    private String ctaText, domain, category, subcategory, ageRestrictions, disclaimerText;
    /**
     * All four ints start at 0, so a banner never given a duration returns 0 from getDuration.
     */
    private int votes, iconWidth, iconHeight, duration;
    private float rating;
    /**
     * Named icon, but it is written and read through setMediaItem and getMediaItem; it is null
     * until setMediaItem runs.
     */
    private ImageData icon;

    public TeaserBanner(String id, String type) {
        super(id, type);
    }

    public final void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public final String getCtaText() { return ctaText; }
    public final void setDomain(String domain) { this.domain = domain; }
    public final void setCategory(String category) { this.category = category; }
    public final void setSubcategory(String subcategory) { this.subcategory = subcategory; }
    public final void setAgeRestrictions(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
    public final void setDisclaimerText(String disclaimerText) { this.disclaimerText = disclaimerText; }
    public final void setVotes(int votes) { this.votes = votes; }
    public final void setIconWidth(int iconWidth) { this.iconWidth = iconWidth; }
    public final void setIconHeight(int iconHeight) { this.iconHeight = iconHeight; }
    public final void setRating(float rating) { this.rating = rating; }
    public final void setMediaItem(ImageData icon) { this.icon = icon; }
    public final ImageData getMediaItem() { return icon; }
    /** Seconds the banner stays on screen in a carousel. */
    public final int getDuration() { return duration; }
    /**
     * Stored as given, with no check on zero or negative values.
     */
    public final void setDuration(int duration) { this.duration = duration; }
}
