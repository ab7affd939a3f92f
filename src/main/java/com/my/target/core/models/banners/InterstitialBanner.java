/*
 * Stores the settings of one interstitial banner through setters, with getters only for the status
 * and the highlight flag. Flags, texts, numbers and images are kept as given with no checks, so
 * empty or null values pass through unchanged.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of an interstitial section.
 */
public class InterstitialBanner extends Banner {
    /**
     * Every flag starts false until its setter runs, so a banner built without them has close,
     * title, autoplay, loop, icon, rating and highlight all off.
     */
    private boolean allowClose, showTitle, autoPlay, looped, showIcon, showRating, itemHighlight;
    private String status, ctaText, domain, category, subcategory, ageRestrictions;
    /**
     * Close delay and duration are whole numbers here, while PromoBanner keeps its duration and
     * close delay as floats. The two CTA colours are stored as the ints given, with no conversion.
     */
    private int closeDelay, votes, duration, ctaColor, ctaTextColor;
    private float rating;
    /**
     * All eight images start null, and each has its own setter.
     */
    private ImageData image, icon, choiceImage, closeImage, backgroundImage, headerImage, footerImage, highlightImage;

    public InterstitialBanner(String id, String type) {
        super(id, type);
    }

    public final void setAllowClose(boolean allowClose) { this.allowClose = allowClose; }
    public final void setShowTitle(boolean showTitle) { this.showTitle = showTitle; }
    public final void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }
    public final void setLooped(boolean looped) { this.looped = looped; }
    public final void setShowIcon(boolean showIcon) { this.showIcon = showIcon; }
    public final void setShowRating(boolean showRating) { this.showRating = showRating; }
    public final void setItemHighlight(boolean itemHighlight) { this.itemHighlight = itemHighlight; }
    /**
     * Unlike most fields here, this one can be read back; it is false unless
     * setItemHighlight(true) was called.
     */
    public final boolean isItemHighlight() { return itemHighlight; }
    public final void setStatus(String status) { this.status = status; }
    /**
     * Returns the text last stored by setStatus, or null if setStatus never ran.
     */
    public final String getStatus() { return status; }
    public final void setCtaText(String ctaText) { this.ctaText = ctaText; }
    public final void setDomain(String domain) { this.domain = domain; }
    public final void setCategory(String category) { this.category = category; }
    public final void setSubcategory(String subcategory) { this.subcategory = subcategory; }
    public final void setAgeRestrictions(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
    public final void setCloseDelay(int closeDelay) { this.closeDelay = closeDelay; }
    public final void setVotes(int votes) { this.votes = votes; }
    public final void setDuration(int duration) { this.duration = duration; }
    public final void setCtaColor(int ctaColor) { this.ctaColor = ctaColor; }
    public final void setCtaTextColor(int ctaTextColor) { this.ctaTextColor = ctaTextColor; }
    public final void setRating(float rating) { this.rating = rating; }
    public final void setImage(ImageData image) { this.image = image; }
    public final void setIcon(ImageData icon) { this.icon = icon; }
    public final void setChoiceImage(ImageData choiceImage) { this.choiceImage = choiceImage; }
    public final void setCloseImage(ImageData closeImage) { this.closeImage = closeImage; }
    public final void setBackgroundImage(ImageData backgroundImage) { this.backgroundImage = backgroundImage; }
    public final void setHeaderImage(ImageData headerImage) { this.headerImage = headerImage; }
    public final void setHighlightImage(ImageData highlightImage) { this.highlightImage = highlightImage; }
    public final void setFooterImage(ImageData footerImage) { this.footerImage = footerImage; }
}
