package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A banner of a carousel: texts, rating, sizes and the video banner it may carry.
 */
public class BannerAd extends Banner {
    private String ctaText, domain, category, subcategory, ageRestrictions, disclaimerText, iconUrl, imageUrl;
    private int votes, iconWidth, iconHeight, imageWidth, imageHeight;
    private float rating;
    private PromoBanner promoBanner;
    private ImageData image = new ImageData(null);

    public BannerAd(String id, String type) {
        super(id, type);
    }

    public final void j(String ctaText) { this.ctaText = ctaText; }
    public final String getCtaText() { return ctaText; }
    public final void k(String domain) { this.domain = domain; }
    public final void l(String category) { this.category = category; }
    public final void m(String subcategory) { this.subcategory = subcategory; }
    public final void n(String ageRestrictions) { this.ageRestrictions = ageRestrictions; }
    public final void o(String disclaimerText) { this.disclaimerText = disclaimerText; }
    public final void p(String iconUrl) { this.iconUrl = iconUrl; }
    public final void q(String imageUrl) { this.imageUrl = imageUrl; }
    public final void i(int votes) { this.votes = votes; }
    public final void j(int iconWidth) { this.iconWidth = iconWidth; }
    public final void k(int iconHeight) { this.iconHeight = iconHeight; }
    public final void l(int imageWidth) { this.imageWidth = imageWidth; }
    public final void m(int imageHeight) { this.imageHeight = imageHeight; }
    public final void b(float rating) { this.rating = rating; }
    public final void a(PromoBanner promoBanner) { this.promoBanner = promoBanner; }
    public final PromoBanner getPromoBanner() { return promoBanner; }
    public final ImageData getImage() { return image; }
    public final void a(ImageData image) { this.image = image; }
}
