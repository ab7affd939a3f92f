package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of an interstitial section.
 */
public class InterstitialBanner extends Banner {
    private boolean allowClose, showTitle, autoPlay, looped, showIcon, showRating, itemHighlight;
    private String status, ctaText, domain, category, subcategory, ageRestrictions;
    private int closeDelay, votes, duration, ctaColor, ctaTextColor;
    private float rating;
    private ImageData image, icon, choiceImage, closeImage, backgroundImage, headerImage, footerImage, highlightImage;

    public InterstitialBanner(String id, String type) {
        super(id, type);
    }

    public final void c(boolean allowClose) { this.allowClose = allowClose; }
    public final void g(boolean showTitle) { this.showTitle = showTitle; }
    public final void e(boolean autoPlay) { this.autoPlay = autoPlay; }
    public final void f(boolean looped) { this.looped = looped; }
    public final void d(boolean showIcon) { this.showIcon = showIcon; }
    public final void h(boolean showRating) { this.showRating = showRating; }
    public final void i(boolean itemHighlight) { this.itemHighlight = itemHighlight; }
    public final boolean isItemHighlight() { return itemHighlight; }
    public final void l(String status) { this.status = status; }
    public final String getStatus() { return status; }
    public final void j(String ctaText) { this.ctaText = ctaText; }
    public final void k(String domain) { this.domain = domain; }
    public final void m(String category) { this.category = category; }
    public final void n(String subcategory) { this.subcategory = subcategory; }
    public final void o(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
    public final void d(int closeDelay) { this.closeDelay = closeDelay; }
    public final void e(int votes) { this.votes = votes; }
    public final void f(int duration) { this.duration = duration; }
    public final void g(int ctaColor) { this.ctaColor = ctaColor; }
    public final void h(int ctaTextColor) { this.ctaTextColor = ctaTextColor; }
    public final void a(float rating) { this.rating = rating; }
    public final void b(ImageData image) { this.image = image; }
    public final void c(ImageData icon) { this.icon = icon; }
    public final void a(ImageData choiceImage) { this.choiceImage = choiceImage; }
    public final void d(ImageData closeImage) { this.closeImage = closeImage; }
    public final void e(ImageData backgroundImage) { this.backgroundImage = backgroundImage; }
    public final void f(ImageData headerImage) { this.headerImage = headerImage; }
    public final void g(ImageData highlightImage) { this.highlightImage = highlightImage; }
    public final void h(ImageData footerImage) { this.footerImage = footerImage; }
}
